/*
 * Runs the WeChat login screen, which is opened when a logged-in action needs an account. A tap on
 * the WeChat row checks that WeChat is installed and asks for phone-state permission. Only then
 * does it start LoginApi with this activity as the callback. LoginApi hands the profile to
 * onLogin, which packs it into a WXInfo, sends it as JSON through LoginPresenter, and on success
 * moves to MainActivity or WithdrawActivity. The presenter and LoginApi callback are attached in
 * initData and released in onDestroy.
 */
package com.seltalia.goldspace.ui.activitys

import android.Manifest
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat

import lib.common.app.utils.AppManager
import lib.base.app.core.utils.ClickUtils
import library.core.base.utils.json.GsonUtil

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.seltalia.base.util.channel.ChannelUtil
import com.seltalia.goldspace.R
import com.seltalia.goldspace.WenshuApplication
import com.seltalia.goldspace.common.FloatingViewManager
import com.seltalia.goldspace.social.LoginApi
import com.seltalia.goldspace.social.LoginCallback
import com.seltalia.goldspace.mvp.presenter.LoginPresenter
import com.seltalia.goldspace.manager.DataManager
import com.seltalia.goldspace.manager.LoginHelper
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.model.WXInfo
import com.seltalia.goldspace.mvp.view.LoginView
import com.seltalia.goldspace.ui.activitys.base.BaseActivity
import com.seltalia.goldspace.utils.SpanUtils
import com.seltalia.library.base.BaseAppCompatActivity

import com.tbruyelle.rxpermissions.RxPermissions

import kotlinx.android.synthetic.main.activity_wx_login.*

import rx.functions.Action1

class WxLoginActivity : BaseActivity(), LoginView, View.OnClickListener, LoginCallback {
    /**
     * Attached in initData and detached in onDestroy; loginWithWechat reports back through the
     * LoginView callbacks such as onLoginSuccess.
     */
    private val loginPresenter by lazy { LoginPresenter() }
    private val loginApi by lazy { LoginApi() }
    /**
     * Filled in initData from the CHANNEL_NAME channel value; the value "share_beans" turns the
     * back button and back key into no-ops.
     */
    private var channelName: String? = ""
    private var wxInfo: WXInfo? = null
    private fun initListener() {
        ivLoginBack.setOnClickListener(this)
        tvLoginMobile.setOnClickListener(this)
        rlLoginWx.setOnClickListener(this)
    }

    /**
     * Builds the agreement line: two clickable titles, each opening WebActivity with a title and
     * URL, then plain notice text; each setClickSpan applies to the bracketed title appended just
     * before it.
     */
    private fun initView() {
        val spanUtils = SpanUtils.with(tvLoginAgreement)
        spanUtils.append("《用户注册协议》")
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putString("web_title", getString(R.string.register_name))
                bundle.putString("web_url", FloatingViewManager.UrlConfig.getRegisterUrl())
                openActivity(WebActivity::class.java, bundle)
            }

            // Tints the link text and drops the default underline that ClickableSpan draws.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.color_FF9837)
                ds.isUnderlineText = false
            }
        })
        spanUtils.append("、")
        spanUtils.append("《用户隐私协议》")
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putString("web_title", getString(R.string.privacy_name))
                bundle.putString("web_url", FloatingViewManager.UrlConfig.getPrivacyUrl())
                openActivity(WebActivity::class.java, bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.color_FF9837)
                ds.isUnderlineText = false
            }
        })
        spanUtils.append("与您的利益切身相关。请您注册前务必仔细阅读!点击登录即表示您同意并愿意遵守淘金空间协议")
        spanUtils.create()
    }

    /**
     * User data is refreshed before routing; a user for whom hasWithdrawn() is true goes to
     * MainActivity, and any MainActivity already on the AppManager stack is switched to its tasks
     * view, while anyone else is sent to WithdrawActivity; both paths then close this screen.
     */
    override fun onLoginSuccess() {
        DataManager.getInstance().onUserLogin()
        LoginHelper.init(applicationContext)
        showToast("登录成功")
        hideLoading()
        if (UserManager.getInstance().hasWithdrawn()) {
            openActivity(MainActivity::class.java)
            for (activity in AppManager.getActivityStack()) {
                if (activity is MainActivity) {
                    activity.showTasksFragment()
                }
            }
            finish()
        } else {
            openActivity(WithdrawActivity::class.java)
            finish()
        }
    }

    override fun getTransitionMode(): BaseAppCompatActivity.TransitionMode? {
        return BaseAppCompatActivity.TransitionMode.BOTTOM
    }

    /**
     * The exit animation is set right after super.finish so the screen slides out downward,
     * matching the BOTTOM transition mode.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.push_bottom_out)
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isApplyStatusBarTranslucency(): Boolean {
        return false
    }

    override fun onClick(view: View?) {
        // Repeated taps on the same view within the ClickUtils window are ignored, so one burst of
        // taps can't start two logins.
        if (ClickUtils.isFastClick(view?.id)) {
            return
        }
        when (view?.id) {
            R.id.ivLoginBack -> {
                if (!TextUtils.equals(channelName, "share_beans")) finish()
            }
            // 前去微信登录
            R.id.rlLoginWx -> {
                wxLogin()
            }

            R.id.tvLoginMobile -> {
                openActivity(MobileLoginActivity::class.java)
            }
        }
    }

    private fun wxLogin() {
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        // Stops before any permission prompt when the WeChat app is missing.
        if (!wechat.isClientValid) {
            showToast("请先安装微信")
            return
        }
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
            .subscribe(object : Action1<Boolean> {
                override fun call(granted: Boolean) {
                    if (granted) {
                        // The callback is set before login so the result reaches onLogin;
                        // onDestroy clears it so a late result isn't delivered to a destroyed
                        // screen.
                        loginApi.setLoginCallback(this@WxLoginActivity)
                        loginApi.setPlatform(Wechat.NAME)
                        loginApi.login(this@WxLoginActivity)
                    } else {
                        showPermissionDeniedDialog("设备")
                    }
                }
            })

    }

    override fun onDestroy() {
        super.onDestroy()
        loginApi.setLoginCallback(null)
        loginPresenter.detachView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed, so the system never closes the screen by default; it finishes
        // only for channels other than "share_beans".
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // the "share_beans" channel keeps this screen open on back
            if (!TextUtils.equals(channelName, "share_beans")) finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wx_login
    }

    override fun initData() {
        loginPresenter.attachView(this)
        // Read before initListener runs, so the first back tap already sees the channel.
        channelName =
            ChannelUtil.getChannelValue(WenshuApplication.getContext(), "CHANNEL_NAME")
        initView()
        initListener()
    }

    override fun onLogin(platformName: String?, res: HashMap<String, Any>): Boolean {
        try {
            // Each field is built by string templating, so a missing key becomes the text "null".
            // A non-numeric sex value makes toInt throw, which lands in the catch and skips the
            // server login. The login is not sent once the activity is finishing.
            wxInfo = WXInfo()
            wxInfo?.apply {
                unionid = "${res["unionid"]}"
                openid = "${res["openid"]}"
                province = "${res["province"]}"
                city = "${res["city"]}"
                country = "${res["country"]}"
                headimgurl = "${res["headimgurl"]}"
                nickname = "${res["nickname"]}"
                sex = "${res["sex"]}".toInt()
            }
            if (!isFinishing)
                loginPresenter.loginWithWechat(GsonUtil.toJson(wxInfo), "", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun onThirdPartyLogin(mobile: String, wxOpenId: String, key: String) {
    }
}
