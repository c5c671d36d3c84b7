/*
 * Sends login codes and logs in by mobile or by WeChat. Both login paths share signIn, which shows
 * loading, saves the returned user through UserManager and then tells the view.
 */
package com.seltalia.goldspace.mvp.presenter

import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.model.BaseResponse
import com.seltalia.goldspace.mvp.model.UserBean
import com.seltalia.goldspace.mvp.view.LoginView
import rx.Observable

class LoginPresenter : BasePresenter<LoginView>() {

    fun sendCode(mobile: String) {
        // The reply is ignored; a failure still shows a toast through the default onFail.
        request(api.sendMobileCode(mapOf("mobile" to mobile))) { _, _ -> }
    }

    fun login(mobile: String, code: String, openId: String, key: String) {
        signIn(api.loginMobile(mapOf("mobile" to mobile, "code" to code, "openId" to openId, "key" to key)))
    }

    fun loginWithWechat(wxInfo: String, mobile: String, code: String) {
        signIn(api.loginWechat(mapOf("wxInfo" to wxInfo, "mobile" to mobile, "code" to code)))
    }

    private fun signIn(call: Observable<BaseResponse<UserBean>>) {
        // Shown before the call is sent, so the failure handler below must hide it.
        view?.showLoading("")
        // Replaces the default failure handler so that loading is hidden before the toast appears.
        request(call, { v, msg -> v.hideLoading(); v.showToast(msg) }) { v, user ->
            UserManager.getInstance().saveUser(user)
            // Called after saveUser, so the view sees the new session as logged in.
            v.onLoginSuccess()
        }
    }
}
