/*
 * Handles phone-number login. The user enters a number, requests a code through LoginPresenter,
 * then submits number and code, and the result comes back through the LoginView callbacks.
 * Requesting a code starts a 60-second countdown whose remaining seconds live in countdownSeconds
 * and are decremented by CountdownRunnable posted on the send button.
 */
package com.seltalia.goldspace.ui.activitys

import android.Manifest
import android.app.Activity
import android.text.TextUtils
import android.view.View

import com.seltalia.goldspace.R
import com.seltalia.goldspace.manager.DataManager
import com.seltalia.goldspace.manager.LoginHelper
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.presenter.LoginPresenter
import com.seltalia.goldspace.mvp.view.LoginView
import com.seltalia.goldspace.ui.activitys.base.BaseActivity
import com.seltalia.goldspace.utils.EditTextUtils
import com.tbruyelle.rxpermissions.RxPermissions

import kotlinx.android.synthetic.main.activity_mobile_login.*

import lib.common.app.utils.AppManager
import lib.base.app.core.utils.ClickUtils

import rx.functions.Action1

class MobileLoginActivity : BaseActivity(), LoginView, View.OnClickListener {

    /**
     * Created on first use; attached to this view in initData and detached again in onDestroy.
     */
    private val loginPresenter by lazy { LoginPresenter() }

    /**
     * Public so CountdownRunnable can decrement it; it is 0 whenever no countdown is running.
     */
    var countdownSeconds = 0
    private var countdownTask: Runnable? = null
    private var phone: String? = null

    override fun initData() {
        loginPresenter.attachView(this)
        initView()
        initListener()
    }

    override fun hasToolbar() = false

    override fun getLayoutId() = R.layout.activity_mobile_login

    private fun initListener() {

        iv_left_icon.setOnClickListener(this)
        tvLoginSendcode.setOnClickListener(this)
        tvLoginNext.setOnClickListener(this)

    }

    private fun initView() {

        tv_title.text = "手机号登录"
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)

        EditTextUtils.formatPhoneInput(etLoginMobile)

        phone = UserManager.getInstance().getMobile()
        if (!TextUtils.isEmpty(phone)) {
            etLoginMobile.setText(phone)
            // Cursor goes to the stored length plus two, so 11 digits gives position 13; this
            // expects the shown text to be two characters longer than the stored number.
            etLoginMobile.setSelection(phone!!.length + 2)
        }

    }

    override fun onClick(v: View?) {
        // Repeated taps in quick succession on the same view id are ignored.
        if (ClickUtils.isFastClick(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.tvLoginSendcode -> {
                val phone = etLoginMobile.text.toString().trim()
                // Length is checked on the displayed text, spaces included, before the spaces are
                // stripped for the request.
                if (phone.length < 13) {
                    showToast("请输入手机号")
                    return
                }
                //开启倒计时
                startCountdown()
                val mobile = phone.replace(" ".toRegex(), "")
                // The countdown has already started here, whatever the outcome of this request.
                loginPresenter.sendCode(mobile)
            }
            R.id.tvLoginNext -> {
                val phone = etLoginMobile.text.toString().trim()
                if (phone.length < 13) {
                    showToast("请输入手机号")
                    return
                }
                val code = etLoginCode.text.toString().trim()
                if (code.length < 4) {
                    showToast("请输入验证码")
                    return
                }
                // Login goes ahead only once the phone-state permission is granted; a refusal
                // shows the permission-denied dialog instead.
                val rxPermission = RxPermissions(this)
                rxPermission.request(Manifest.permission.READ_PHONE_STATE).subscribe(object : Action1<Boolean> {
                    override fun call(granted: Boolean) {
                        if (granted)
                            // The last two arguments are passed as empty strings on this path.
                            loginPresenter.login(phone.replace(" ".toRegex(), ""), code, "", "")
                        else
                            showPermissionDeniedDialog("设备")
                    }
                })
            }
            R.id.iv_left_icon -> {
                finish()
            }
        }
    }

    override fun onThirdPartyLogin(mobile: String, wxOpenId: String, key: String) {

    }

    override fun onLoginSuccess() {

        // On success it notifies DataManager, initialises LoginHelper, opens MainActivity and then
        // closes itself, in that order.
        DataManager.getInstance().onUserLogin()

        LoginHelper.init(applicationContext)

        showToast("登录成功")
        hideLoading()

        openActivity(MainActivity::class.java)

        // MainActivity instances already on the activity stack are switched to the tasks fragment
        // before this screen finishes.
        val activitys = AppManager.getActivityStack()

        for (activity: Activity in activitys) {
            if (activity is MainActivity) {
                activity.showTasksFragment()
            }
        }

        finish()
    }

    /**
     * Sets 60 seconds, disables the button and shows the count; the first tick comes one second
     * later, so the label reads 59 then, and the button re-enables after the 60th tick.
     */
    fun startCountdown(){
        this.countdownSeconds = 60
        tvLoginSendcode?.let { textView ->
            textView.isEnabled = false
            textView.text = "（$countdownSeconds）重新获取"
            countdownTask = CountdownRunnable(textView,this)
            textView.postDelayed(countdownTask, 1000)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        loginPresenter.detachView()
    }
}
