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
import com.seltalia.goldspace.utils.CommonUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.y.l;

public interface ApiService {


    /**
     * 获取直接好友数据
     */
    @l("api/directFriends")
    rx.b<BaseResponse<FriendHallMsgBean>> getDirectFriends();

    /**
     * 保存终端信息
     */
    @l("api/saveTerminalInfo")
    rx.b<BaseResponse<Object>> saveTerminalInfo(@Body Map<String, Object> params);

    /**
     * 获取贡献榜数据
     */
    @l("api/contributionLeaders")
    rx.b<BaseResponse<FriendHallMsgBean>> getContributionLeaders();



    /**
     * 微信登录
     */
    @l("api/wechatlogin")
    rx.b<BaseResponse<UserBean>> loginWechat(@Body Map<String, Object> params);

    /**
     * 获取首页资讯数据
     */
    @l("api/getHomeNewsBaseMsg")
    rx.b<BaseResponse<MainVideoMsgBean>> getHomeNewsBase();

    /**
     * 点击走路
     */
    @l("api/clickForWalk")
    rx.b<BaseResponse<JsonObject>> clickWalk();

    /**
     * 上报轮次信息
     */
    @l("api/turn/addTurnToOtherMsg")
    rx.b<BaseResponse<Object>> addTurnToOther(@Body Map<String, Object> params);


    /**
     * 获取提现页cpd数据
     */
    @l("api/getCpdShowInUserPageMsg/inCashoutPage")
    rx.b<BaseResponse<MyCpdBean>> getCpdShowInCashout(@Body Map<String, Object> params);


    /**
     * 点击浇水
     */
    @l("api/clickForWater")
    rx.b<BaseResponse<JsonObject>> clickWater();


    /**
     * 检测更新
     */
    @l("common/checkUpgrade.do")
    rx.b<BaseResponse<Version>> checkUpgrade(@Body Map<String, Object> params);

    /**
     * 获得周签到
     */
    @l("api/weekSignMsg")
    rx.b<BaseResponse<WeekSignMsgBean>> getWeekSign();


    /**
     * 绑定微信
     */
    @l("api/bindingWechat")
    rx.b<BaseResponse<UserBean>> bindWechat(@Body Map<String, Object> params);


    /**
     * 提现接口
     */
    @l("api/addCashoutReq/v5")
    rx.b<BaseResponse<JsonObject>> addCashout(@Body Map<String, Object> body);

    /**
     * 获取签到页面数据
     */
    @l("api/signMsg")
    rx.b<BaseResponse<SignMsgBean>> getSign();

    /**
     * 获取大神榜数据
     */
    @l("api/contributionBigLeaders")
    rx.b<BaseResponse<FriendHallMsgBean>> getContributionBigLeaders();


    /**
     * 获取首页视频
     */
    @l("api/getHomeVedioBaseMsg")
    rx.b<BaseResponse<MainVideoMsgBean>> getHomeVideoBase();


    /**
     * 获取资讯基础数据
     */
    @l("common/newsBase")
    rx.b<BaseResponse<NewsBaseBean>> getNewsBase();


    /**
     * 手机号登录
     */
    @l("api/mobilelogin")
    rx.b<BaseResponse<UserBean>> loginMobile(@Body Map<String, Object> params);


    /**
     * 上报广告调用
     */
    @l("stasticis/adCall/add")
    rx.b<BaseResponse<Object>> addAdCall(@Body Map<String, Object> params);


    /**
     * 获取内部app数据
     */
    @l("api/innerApp")
    rx.b<BaseResponse<JsonObject>> getInnerApp();

    /**
     * 获取浇水数据
     */
    @l("api/getWaterMsg")
    rx.b<BaseResponse<WaterBean>> getWater();

    /**
     * 获取用户页cpd数据
     */
    @l("api/getCpdShowInUserPageMsg/v105")
    rx.b<BaseResponse<MyCpdBean>> getCpdShowInUserPage(@Body Map<String, Object> params);

    /**
     * 上报广告收益
     */
    @l("api/reportAdIncome")
    rx.b<BaseResponse<Object>> reportAdIncome(@Body Map<String, Object> params);

    /**
     * 获取绑定验证码
     */
    @l("api/sendMobileBindingCode")
    rx.b<BaseResponse<Object>> sendMobileBindingCode(@Body Map<String, Object> params);

    /**
     * v4提现
     */
    @l("api/addCashoutReq/v4")
    rx.b<BaseResponse<JsonObject>> addCashoutV4(@Body Map<String, Object> params);

    /**
     * 获取热区数据
     */
    @l("api/getHotMsg")
    rx.b<BaseResponse<HotMsgBean>> getHot();


    /**
     * 提交反馈
     */
    @l("api/feedback")
    rx.b<BaseResponse<Object>> sendFeedback(@Body Map<String, Object> params);


    /**
     * 上报加金币信息
     */
    @l("api/reportAddCoinMsg")
    rx.b<BaseResponse<JsonObject>> reportAddCoin(@Body Map<String, Object> params);

    /**
     * 获取cpd  base数据
     */
    @l("api/114/getCPDBaseMsg")
    rx.b<BaseResponse<CpdBean>> getCpdBase(@Body Map<String, Object> params);


    /**
     * 获取登录页数据
     */
    @l("api/getLoginPageMsg")
    rx.b<BaseResponse<LuckBean>> getLoginPage();


    /**
     * 获取徒孙提现挑战赛
     */
    @l("api/sonCashoutChallengeMsg")
    rx.b<BaseResponse<CashoutChallengeBean>> getSonCashoutChallenge();


    /**
     * 发送手机验证码
     */
    @l("api/sendMobileCode")
    rx.b<BaseResponse<Object>> sendMobileCode(@Body Map<String, Object> params);

    /**
     * 获取轮次信息
     */
    @l("api/turnWithGrome/getTurnMsg")
    rx.b<BaseResponse<TurnBean>> getTurn(@Body Map<String, Object> params);


    /**
     * 获取提现榜数据
     */
    @l("common/cashoutLeadersForApp")
    rx.b<BaseResponse<JsonObject>> getCashoutLeaders();

    /**
     * 上报首页资讯浏览时长
     */
    @l("api/addHomeNewsTime")
    rx.b<BaseResponse<JsonObject>> addHomeNewsTime(@Body Map<String, Object> params);


    /**
     * 获取餐补数据
     */
    @l("api/getMealMsg")
    rx.b<BaseResponse<MealBean>> getMeal();


    /**
     * 按运营商类型设置当天状态
     */
    @l("api/setStatusInOneDayByCarrierType")
    rx.b<BaseResponse<Object>> setStatusByCarrier(@Body Map<String, Object> params);


    /**
     * 注册设备
     */
    @l("api/registerDevice")
    rx.b<BaseResponse<JsonObject>> registerDevice(@Body Map<String, Object> params);

    /**
     * 添加标签
     */
    @l("na/addTag")
    rx.b<BaseResponse<Object>> addTag(@Body Map<String, Object> params);

    /**
     * 上报GroMore ecpm
     */
    @l("api/reporGromeEcpm")
    rx.b<BaseResponse<JsonObject>> reportGromeEcpm(@Body Map<String, Object> params);


    /**
     * 获取GroMore金币数据
     */
    @l("api/getCoinMsgWithGroMore")
    rx.b<BaseResponse<CoinMsgBean>> getCoinMsgWithGromore(@Body Map<String, Object> params);


    /**
     * 绑定手机
     */
    @l("api/bindingMobile")
    rx.b<BaseResponse<UserBean>> bindMobile(@Body Map<String, Object> params);


    /**
     * 获取好友大厅数据
     */
    @l("api/friendHallMsg")
    rx.b<BaseResponse<FriendHallMsgBean>> getFriendHall();


    /**
     * 获取我的金币记录
     */
    @l("api/getCoinRecords")
    rx.b<BaseResponse<GoldRecordBean>> getCoinRecords();


    /**
     * 获取徒孙提现挑战赛页面
     */
    @l("api/getSonChallengePageMsg")
    rx.b<BaseResponse<SonChallengePageMsgBean>> getSonChallengePage();


    /**
     * 获取步数数据
     */
    @l("api/getWalkMsg")
    rx.b<BaseResponse<WalkBean>> getWalk();

    /**
     * 广告点击上报
     */
    @l("api/reportAdClick")
    rx.b<BaseResponse<JsonObject>> reportAdClick(@Body Map<String, Object> params);

    /**
     * 安装app接口
     */
    @l("api/installApp")
    rx.b<BaseResponse<Version>> reportInstallApp();


    /**
     * 获取大厅基础数据
     */
    @l("api/getHallBaseMsg")
    rx.b<BaseResponse<UserTaskMsgBean>> getHallBase();


    /**
     * 获取cpd使用app模式数据
     */
    @l("api/getCpdUseAppModelMsg")
    rx.b<BaseResponse<TaskCpdBean>> getCpdUseAppModel();


    /**
     * 上报存钱罐点击
     */
    @l("api/reportPiggyClick")
    rx.b<BaseResponse<JsonObject>> reportPiggyClick(@Body Map<String, Object> params);

    /**
     * 保存安装app记录
     */
    @l("api/saveInstallAppRecord")
    rx.b<BaseResponse<JsonObject>> saveInstallAppRecord(@Body Map<String, Object> params);


    /**
     * 获取提现页面数据
     */
    @l("api/getCashoutPageMsg/v3")
    rx.b<BaseResponse<WithdrawBean>> getCashoutPageV3();


    /**
     * 获取间接好友数据
     */
    @l("api/indirectFriends")
    rx.b<BaseResponse<FriendHallMsgBean>> getIndirectFriends();


    /**
     * 提现记录
     */
    @l("api/getCashOutRecords")
    rx.b<BaseResponse<DrawcashRecordBean>> getCashOutRecords();


    /**
     * 保存风控信息
     */
    @l("api/riskinfo/save")
    rx.b<BaseResponse<RiskBean>> saveRiskInfo(@Body Map<String, Object> params);

    /**
     * 游客登录
     */
    @l("api/visitorlogin")
    rx.b<BaseResponse<UserBean>> loginVisitor(@Body Map<String, Object> params);

    /**
     * 记录预加载广告
     */
    @l("api/reportAdPreloadStatus")
    rx.b<BaseResponse<Object>> reportAdPreloadStatus(@Body Map<String, Object> params);

    /**
     * 上报下载完成
     */
    @l("api/reportDownloadIsComplete")
    rx.b<BaseResponse<Object>> reportDownloadComplete(@Body Map<String, Object> params);


    /**
     * v3提现接口
     */
    @l("api/addCashoutReq/v3")
    rx.b<BaseResponse<JsonObject>> addCashoutV3(@Body Map<String, Object> params);


    /**
     * 获取200提现数据
     */
    @l("api/getCashout200Msg")
    rx.b<BaseResponse<WithdrawActiveBean>> getCashout200();


    /**
     * 获取用户金币数据
     */
    @l("api/getUserCoinMsg")
    rx.b<BaseResponse<DrawcashBean>> getUserCoin();


    /**
     * 提取贡献值
     */
    @l("api/contributionOutToCash")
    rx.b<BaseResponse<JsonObject>> contributionOutToCash();

    /**
     * 下一个热区
     */
    @l("api/nextHot")
    rx.b<BaseResponse<Object>> getNextHot();

    /**
     * 获取我的热门活动
     */
    @l("api/myHotActivity")
    rx.b<BaseResponse<BannerBean>> getMyHotActivity(@Body Map<String, Object> params);

    /**
     * 获取今日好友赠送列表
     */
    @l("api/getFriendsGiveTodayList")
    rx.b<BaseResponse<FriendHallMsgBean>> getFriendsGiveTodayList();

    /**
     * 获取用户信息
     */
    @l("api/114/getAutoUserHallBaseMsg")
    rx.b<BaseResponse<MyInfo>> getAutoUserHallBase(@Body Map<String, Object> params);

    /**
     * 获取提现页面数据v5
     */
    @l("api/getCashoutPageMsg/v5")
    rx.b<BaseResponse<WithdrawV5Bean>> getCashoutPageV5();




    class ApiServiceHolder {

        public static ApiService createService() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.retryOnConnectionFailure(true);
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            AuthInterceptor interceptor = new AuthInterceptor(CommonUtils.getContext());
            builder.interceptors().add(interceptor);
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(builder.build());
            retrofitBuilder.baseUrl("http://api.backend.example/");
            retrofitBuilder.addConverterFactory(LoginAwareGsonConverterFactory.createDefault());
            retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.d());
            Retrofit retrofit = retrofitBuilder.build();
            return retrofit.create(ApiService.class);
        }

    }

}
