/*
 * Lets the user request an SMS code for a typed phone number and then bind that number with the
 * code. The presenter's bind callback saves the returned user through UserManager, shows a toast
 * and closes the page.
 */
package com.seltalia.goldspace.ui.activitys

import android.view.View
import android.widget.EditText
import com.seltalia.goldspace.R
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.presenter.BasePresenter
import com.seltalia.goldspace.mvp.view.BaseView
import com.seltalia.goldspace.ui.activitys.base.BaseActivity

/** Binds a phone number to the account with an SMS code. */
class BindMobileActivity : BaseActivity() {

    private val presenter = object : BasePresenter<BaseView>() {
        fun sendCode(mobile: String) =
            request(api.sendMobileBindingCode(mapOf("mobile" to mobile))) { v, _ -> v.showToast("验证码已发送") }

        fun bind(mobile: String, code: String) =
            request(api.bindMobile(mapOf("mobile" to mobile, "code" to code))) { v, user ->
                UserManager.getInstance().saveUser(user)
                v.showToast("绑定成功")
                // Closes the page only after the returned user has been saved and the toast shown.
                finish()
            }
    }

    override fun getLayoutId() = R.layout.activity_bind_mobile

    override fun initData() {
        presenter.attachView(this)
        val mobile = findViewById<EditText>(R.id.et_bind_mobile)
        // Both buttons read the fields at tap time and send them as typed, including empty text.
        findViewById<View>(R.id.tv_bind_send_code).setOnClickListener {
            presenter.sendCode(mobile.text.toString())
        }
        findViewById<View>(R.id.btn_bind).setOnClickListener {
            presenter.bind(mobile.text.toString(), findViewById<EditText>(R.id.et_bind_code).text.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
