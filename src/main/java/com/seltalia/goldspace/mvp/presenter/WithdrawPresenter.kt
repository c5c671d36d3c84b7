/*
 * Drives the withdraw page. It loads the page and the cash activity, shows or hides the new-cash
 * option, loads the app tasks, and sends withdrawals. A user with no stored mobile number is sent
 * to bind one instead. The last activity answer is cached so the page answer can show it again.
 */
package com.seltalia.goldspace.mvp.presenter

import android.text.TextUtils
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.model.WithdrawActiveBean
import com.seltalia.goldspace.mvp.view.WithdrawView

class WithdrawPresenter : BasePresenter<WithdrawView>() {

    /** The last cash-activity answer: the page's answer shows it again, as the coin balance it fills comes from the page. */
    private var active: WithdrawActiveBean? = null

    fun loadWithdraw() {
        request(api.getCashoutPageV3()) { v, bean ->
            v.showWithdraw(bean)
            // Null until a refreshWithdraw answer arrives, so the first page load shows no
            // activity.
            active?.let { v.showActive(it) }
        }
    }

    fun refreshWithdraw() {
        // The two requests are independent, so their answers can arrive in either order.
        request(api.getCashout200()) { v, bean -> active = bean; v.showActive(bean) }
        request(api.getCashoutPageV5()) { v, bean ->
            val newCash = bean.newCash
            if (newCash != null) v.showNewCash(newCash) else v.hideNewCash()
        }
    }

    fun loadCpdTasks() {
        request(api.getCpdShowInCashout(mapOf<String, Any>())) { v, bean -> v.showCpd(bean) }
    }

    fun requestWithdraw(unitId: String?) {
        // Sends nothing when the mobile number is empty; the view opens the bind screen instead.
        if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
            view?.openBindMobile()
            return
        }
        // A failure reports false with the server's message; success reports the "cash" text, or
        // null when that field is missing.
        request(api.addCashout(mapOf("unitId" to (unitId ?: ""))), { v, msg -> v.onWithdrawResult(false, msg) }) { v, data ->
            v.onWithdrawResult(true, data.get("cash")?.asString)
        }
    }
}
