/*
 * Declares the Retrofit description of the app's main backend and the factory that turns it into a
 * live client. Every endpoint is an HTTP POST relative to the base URL. Each returns an RxJava 1
 * Observable of BaseResponse wrapping a typed bean, a raw Gson JsonObject or an untyped Object.
 * Calls that take input accept a Map<String, Object> body, which the login-aware converter
 * serializes to a JSON object. ApiServiceHolder.createService adds the timeouts, the
 * AuthInterceptor and that converter, so those behaviors apply only to instances built through it.
 */
package com.seltalia.goldspace.net;

import com.google.gson.JsonObject;
import com.seltalia.goldspace.mvp.model.BannerBean;
import com.seltalia.goldspace.mvp.model.BaseResponse;
import com.seltalia.goldspace.mvp.model.CashoutChallengeBean;
import com.seltalia.goldspace.mvp.model.CoinMsgBean;
import com.seltalia.goldspace.mvp.model.CpdBean;
import com.seltalia.goldspace.mvp.model.DrawcashBean;
import com.seltalia.goldspace.mvp.model.DrawcashRecordBean;
import com.seltalia.goldspace.mvp.model.FriendHallMsgBean;
import com.seltalia.goldspace.mvp.model.GoldRecordBean;
import com.seltalia.goldspace.mvp.model.HotMsgBean;
import com.seltalia.goldspace.mvp.model.LuckBean;
import com.seltalia.goldspace.mvp.model.MainVideoMsgBean;
import com.seltalia.goldspace.mvp.model.MealBean;
import com.seltalia.goldspace.mvp.model.MyCpdBean;
import com.seltalia.goldspace.mvp.model.MyInfo;
import com.seltalia.goldspace.mvp.model.NewsBaseBean;
import com.seltalia.goldspace.mvp.model.RiskBean;
import com.seltalia.goldspace.mvp.model.SignMsgBean;
import com.seltalia.goldspace.mvp.model.SonChallengePageMsgBean;
import com.seltalia.goldspace.mvp.model.TaskCpdBean;
import com.seltalia.goldspace.mvp.model.TurnBean;
import com.seltalia.goldspace.mvp.model.UserBean;
import com.seltalia.goldspace.mvp.model.UserTaskMsgBean;
import com.seltalia.goldspace.mvp.model.Version;
import com.seltalia.goldspace.mvp.model.WalkBean;
import com.seltalia.goldspace.mvp.model.WaterBean;
import com.seltalia.goldspace.mvp.model.WeekSignMsgBean;
import com.seltalia.goldspace.mvp.model.WithdrawActiveBean;
import com.seltalia.goldspace.mvp.model.WithdrawBean;
import com.seltalia.goldspace.mvp.model.WithdrawV5Bean;
import com.seltalia.goldspace.WenshuApplication;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Endpoint paths carry no leading slash, so Retrofit resolves them under the base URL's path; they
 * sit under the api/, common/, stasticis/ and na/ prefixes. Body map keys are not checked here:
 * whatever names a caller puts in a map are serialized as JSON field names. Several paths embed a
 * version segment. Cash-out submission exists in three forms: addCashoutV3, addCashoutV4, and
 * addCashout, which posts to the v5 path. Page queries exist for v3 and v5, so callers pick the
 * version by which method they call.
 */
public interface ApiService {


    /**
     * 获取直接好友数据
     */
    @POST("api/directFriends")
    rx.Observable<BaseResponse<FriendHallMsgBean>> getDirectFriends();

    /**
     * 保存终端信息
     */
    @POST("api/saveTerminalInfo")
    rx.Observable<BaseResponse<Object>> saveTerminalInfo(@Body Map<String, Object> params);

    /**
     * 获取贡献榜数据
     */
    @POST("api/contributionLeaders")
    rx.Observable<BaseResponse<FriendHallMsgBean>> getContributionLeaders();



    /**
     * 微信登录
     */
    @POST("api/wechatlogin")
    rx.Observable<BaseResponse<UserBean>> loginWechat(@Body Map<String, Object> params);

    /**
     * 获取首页资讯数据
     */
    @POST("api/getHomeNewsBaseMsg")
    rx.Observable<BaseResponse<MainVideoMsgBean>> getHomeNewsBase();

    /**
     * 点击走路
     */
    @POST("api/clickForWalk")
    rx.Observable<BaseResponse<JsonObject>> clickWalk();

    /**
     * 上报轮次信息
     */
    @POST("api/turn/addTurnToOtherMsg")
    rx.Observable<BaseResponse<Object>> addTurnToOther(@Body Map<String, Object> params);


    /**
     * 获取提现页cpd数据
     */
    @POST("api/getCpdShowInUserPageMsg/inCashoutPage")
    rx.Observable<BaseResponse<MyCpdBean>> getCpdShowInCashout(@Body Map<String, Object> params);


    /**
     * 点击浇水
     */
    @POST("api/clickForWater")
    rx.Observable<BaseResponse<JsonObject>> clickWater();


    /**
     * 检测更新
     */
    @POST("common/checkUpgrade.do")
    rx.Observable<BaseResponse<Version>> checkUpgrade(@Body Map<String, Object> params);

    /**
     * 获得周签到
     */
    @POST("api/weekSignMsg")
    rx.Observable<BaseResponse<WeekSignMsgBean>> getWeekSign();


    /**
     * 绑定微信
     */
    @POST("api/bindingWechat")
    rx.Observable<BaseResponse<UserBean>> bindWechat(@Body Map<String, Object> params);


    /**
     * 提现接口
     */
    @POST("api/addCashoutReq/v5")
    rx.Observable<BaseResponse<JsonObject>> addCashout(@Body Map<String, Object> body);

    /**
     * 获取签到页面数据
     */
    @POST("api/signMsg")
    rx.Observable<BaseResponse<SignMsgBean>> getSign();

    /**
     * 获取大神榜数据
     */
    @POST("api/contributionBigLeaders")
    rx.Observable<BaseResponse<FriendHallMsgBean>> getContributionBigLeaders();


    /**
     * 获取首页视频
     */
    @POST("api/getHomeVedioBaseMsg")
    rx.Observable<BaseResponse<MainVideoMsgBean>> getHomeVideoBase();


    /**
     * 获取资讯基础数据
     */
    @POST("common/newsBase")
    rx.Observable<BaseResponse<NewsBaseBean>> getNewsBase();


    /**
     * 手机号登录
     */
    @POST("api/mobilelogin")
    rx.Observable<BaseResponse<UserBean>> loginMobile(@Body Map<String, Object> params);


    /**
     * 上报广告调用
     */
    @POST("stasticis/adCall/add")
    rx.Observable<BaseResponse<Object>> addAdCall(@Body Map<String, Object> params);


    /**
     * 获取内部app数据
     */
    @POST("api/innerApp")
    rx.Observable<BaseResponse<JsonObject>> getInnerApp();

    /**
     * 获取浇水数据
     */
    @POST("api/getWaterMsg")
    rx.Observable<BaseResponse<WaterBean>> getWater();

    /**
     * 获取用户页cpd数据
     */
    @POST("api/getCpdShowInUserPageMsg/v105")
    rx.Observable<BaseResponse<MyCpdBean>> getCpdShowInUserPage(@Body Map<String, Object> params);

    /**
     * 上报广告收益
     */
    @POST("api/reportAdIncome")
    rx.Observable<BaseResponse<Object>> reportAdIncome(@Body Map<String, Object> params);

    /**
     * 获取绑定验证码
     */
    @POST("api/sendMobileBindingCode")
    rx.Observable<BaseResponse<Object>> sendMobileBindingCode(@Body Map<String, Object> params);

    /**
     * v4提现
     */
    @POST("api/addCashoutReq/v4")
    rx.Observable<BaseResponse<JsonObject>> addCashoutV4(@Body Map<String, Object> params);

    /**
     * 获取热区数据
     */
    @POST("api/getHotMsg")
    rx.Observable<BaseResponse<HotMsgBean>> getHot();


    /**
     * 提交反馈
     */
    @POST("api/feedback")
    rx.Observable<BaseResponse<Object>> sendFeedback(@Body Map<String, Object> params);


    /**
     * 上报加金币信息
     */
    @POST("api/reportAddCoinMsg")
    rx.Observable<BaseResponse<JsonObject>> reportAddCoin(@Body Map<String, Object> params);

    /**
     * 获取cpd  base数据
     */
    @POST("api/114/getCPDBaseMsg")
    rx.Observable<BaseResponse<CpdBean>> getCpdBase(@Body Map<String, Object> params);


    /**
     * 获取登录页数据
     */
    @POST("api/getLoginPageMsg")
    rx.Observable<BaseResponse<LuckBean>> getLoginPage();


    /**
     * 获取徒孙提现挑战赛
     */
    @POST("api/sonCashoutChallengeMsg")
    rx.Observable<BaseResponse<CashoutChallengeBean>> getSonCashoutChallenge();


    /**
     * 发送手机验证码
     */
    @POST("api/sendMobileCode")
    rx.Observable<BaseResponse<Object>> sendMobileCode(@Body Map<String, Object> params);

    /**
     * 获取轮次信息
     */
    @POST("api/turnWithGrome/getTurnMsg")
    rx.Observable<BaseResponse<TurnBean>> getTurn(@Body Map<String, Object> params);


    /**
     * 获取提现榜数据
     */
    @POST("common/cashoutLeadersForApp")
    rx.Observable<BaseResponse<JsonObject>> getCashoutLeaders();

    /**
     * 上报首页资讯浏览时长
     */
    @POST("api/addHomeNewsTime")
    rx.Observable<BaseResponse<JsonObject>> addHomeNewsTime(@Body Map<String, Object> params);


    /**
     * 获取餐补数据
     */
    @POST("api/getMealMsg")
    rx.Observable<BaseResponse<MealBean>> getMeal();


    /**
     * 按运营商类型设置当天状态
     */
    @POST("api/setStatusInOneDayByCarrierType")
    rx.Observable<BaseResponse<Object>> setStatusByCarrier(@Body Map<String, Object> params);


    /**
     * 注册设备
     */
    @POST("api/registerDevice")
    rx.Observable<BaseResponse<JsonObject>> registerDevice(@Body Map<String, Object> params);

    /**
     * 添加标签
     */
    @POST("na/addTag")
    rx.Observable<BaseResponse<Object>> addTag(@Body Map<String, Object> params);

    /**
     * 上报GroMore ecpm
     */
    @POST("api/reporGromeEcpm")
    rx.Observable<BaseResponse<JsonObject>> reportGromeEcpm(@Body Map<String, Object> params);


    /**
     * 获取GroMore金币数据
     */
    @POST("api/getCoinMsgWithGroMore")
    rx.Observable<BaseResponse<CoinMsgBean>> getCoinMsgWithGromore(@Body Map<String, Object> params);


    /**
     * 绑定手机
     */
    @POST("api/bindingMobile")
    rx.Observable<BaseResponse<UserBean>> bindMobile(@Body Map<String, Object> params);


    /**
     * 获取好友大厅数据
     */
    @POST("api/friendHallMsg")
    rx.Observable<BaseResponse<FriendHallMsgBean>> getFriendHall();


    /**
     * 获取我的金币记录
     */
    @POST("api/getCoinRecords")
    rx.Observable<BaseResponse<GoldRecordBean>> getCoinRecords();


    /**
     * 获取徒孙提现挑战赛页面
     */
    @POST("api/getSonChallengePageMsg")
    rx.Observable<BaseResponse<SonChallengePageMsgBean>> getSonChallengePage();


    /**
     * 获取步数数据
     */
    @POST("api/getWalkMsg")
    rx.Observable<BaseResponse<WalkBean>> getWalk();

    /**
     * 广告点击上报
     */
    @POST("api/reportAdClick")
    rx.Observable<BaseResponse<JsonObject>> reportAdClick(@Body Map<String, Object> params);

    /**
     * 安装app接口
     */
    @POST("api/installApp")
    rx.Observable<BaseResponse<Version>> reportInstallApp();


    /**
     * 获取大厅基础数据
     */
    @POST("api/getHallBaseMsg")
    rx.Observable<BaseResponse<UserTaskMsgBean>> getHallBase();


    /**
     * 获取cpd使用app模式数据
     */
    @POST("api/getCpdUseAppModelMsg")
    rx.Observable<BaseResponse<TaskCpdBean>> getCpdUseAppModel();


    /**
     * 上报存钱罐点击
     */
    @POST("api/reportPiggyClick")
    rx.Observable<BaseResponse<JsonObject>> reportPiggyClick(@Body Map<String, Object> params);

    /**
     * 保存安装app记录
     */
    @POST("api/saveInstallAppRecord")
    rx.Observable<BaseResponse<JsonObject>> saveInstallAppRecord(@Body Map<String, Object> params);


    /**
     * 获取提现页面数据
     */
    @POST("api/getCashoutPageMsg/v3")
    rx.Observable<BaseResponse<WithdrawBean>> getCashoutPageV3();


    /**
     * 获取间接好友数据
     */
    @POST("api/indirectFriends")
    rx.Observable<BaseResponse<FriendHallMsgBean>> getIndirectFriends();


    /**
     * 提现记录
     */
    @POST("api/getCashOutRecords")
    rx.Observable<BaseResponse<DrawcashRecordBean>> getCashOutRecords();


    /**
     * 保存风控信息
     */
    @POST("api/riskinfo/save")
    rx.Observable<BaseResponse<RiskBean>> saveRiskInfo(@Body Map<String, Object> params);

    /**
     * 游客登录
     */
    @POST("api/visitorlogin")
    rx.Observable<BaseResponse<UserBean>> loginVisitor(@Body Map<String, Object> params);

    /**
     * 记录预加载广告
     */
    @POST("api/reportAdPreloadStatus")
    rx.Observable<BaseResponse<Object>> reportAdPreloadStatus(@Body Map<String, Object> params);

    /**
     * 上报下载完成
     */
    @POST("api/reportDownloadIsComplete")
    rx.Observable<BaseResponse<Object>> reportDownloadComplete(@Body Map<String, Object> params);


    /**
     * v3提现接口
     */
    @POST("api/addCashoutReq/v3")
    rx.Observable<BaseResponse<JsonObject>> addCashoutV3(@Body Map<String, Object> params);


    /**
     * 获取200提现数据
     */
    @POST("api/getCashout200Msg")
    rx.Observable<BaseResponse<WithdrawActiveBean>> getCashout200();


    /**
     * 获取用户金币数据
     */
    @POST("api/getUserCoinMsg")
    rx.Observable<BaseResponse<DrawcashBean>> getUserCoin();


    /**
     * 提取贡献值
     */
    @POST("api/contributionOutToCash")
    rx.Observable<BaseResponse<JsonObject>> contributionOutToCash();

    /**
     * 下一个热区
     */
    @POST("api/nextHot")
    rx.Observable<BaseResponse<Object>> getNextHot();

    /**
     * 获取我的热门活动
     */
    @POST("api/myHotActivity")
    rx.Observable<BaseResponse<BannerBean>> getMyHotActivity(@Body Map<String, Object> params);

    /**
     * 获取今日好友赠送列表
     */
    @POST("api/getFriendsGiveTodayList")
    rx.Observable<BaseResponse<FriendHallMsgBean>> getFriendsGiveTodayList();

    /**
     * 获取用户信息
     */
    @POST("api/114/getAutoUserHallBaseMsg")
    rx.Observable<BaseResponse<MyInfo>> getAutoUserHallBase(@Body Map<String, Object> params);

    /**
     * 获取提现页面数据v5
     */
    @POST("api/getCashoutPageMsg/v5")
    rx.Observable<BaseResponse<WithdrawV5Bean>> getCashoutPageV5();




    /**
     * Static factory holder that keeps no instance, so every createService call builds a fresh
     * OkHttpClient and Retrofit pair, each with its own connection pool.
     */
    class ApiServiceHolder {

        /**
         * Assembles the client in a fixed order. HTTP settings and the interceptor go on the
         * OkHttp builder, then the base URL, converter and call adapter go on Retrofit, and
         * finally a dynamic proxy implementing ApiService is created. Retrofit.build fails when no
         * base URL is set, which the fallback default below prevents.
         */
        public static ApiService createService() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Lets OkHttp retry a request itself after certain connection-level failures before
            // reporting an error to the Observable.
            builder.retryOnConnectionFailure(true);
            // Connect, read and write limits are each 20 seconds; a phase that stalls past its
            // limit fails the call with a timeout exception delivered to the subscriber's onError.
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            // The interceptor is built with the context returned by
            // WenshuApplication.getContext().
            AuthInterceptor interceptor = new AuthInterceptor(WenshuApplication.getContext());
            // Added through interceptors(), so it is an application interceptor: it runs once per
            // call, before OkHttp's own retries and redirects, and sees every endpoint in this
            // interface.
            builder.interceptors().add(interceptor);
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(builder.build());
            // The goldspace.api system property overrides the base URL; otherwise the built-in
            // default is used. Retrofit rejects a base URL whose path does not end in a slash, so
            // an override must keep the trailing slash for the relative endpoint paths to resolve.
            retrofitBuilder.baseUrl(System.getProperty("goldspace.api", "http://api.backend.example/"));
            // Every body and response passes through LoginAwareGsonConverterFactory, so each
            // response is checked for a 401 status right after parsing, before the Observable
            // emits it.
            retrofitBuilder.addConverterFactory(LoginAwareGsonConverterFactory.createDefault());
            // Makes the rx.Observable return types legal; each Observable is cold and performs its
            // HTTP request when subscribed, once per subscription.
            retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            Retrofit retrofit = retrofitBuilder.build();
            // Returns a proxy; Retrofit validates each method's annotations lazily, when that
            // method is first invoked.
            return retrofit.create(ApiService.class);
        }

    }

}
