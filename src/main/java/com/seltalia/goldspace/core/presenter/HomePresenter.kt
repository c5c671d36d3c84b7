package com.seltalia.goldspace.core.presenter

import com.seltalia.goldspace.WenshuApplication
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.presenter.BasePresenter
import com.seltalia.goldspace.mvp.view.VedioView

class HomePresenter : BasePresenter<VedioView>() {

    fun refreshTasks() {
        if (UserManager.getInstance().getToken().isEmpty()) return
        request(api.getHallBase()) { v, bean -> v.onUserTaskMsg(bean) }
    }

    fun refreshCoin() {
        if (UserManager.getInstance().getToken().isEmpty()) return
        request(api.getUserCoin()) { v, bean ->
            UserManager.getInstance().setCoin(bean.coin)
            bean.withdrawItem?.let { v.onWithdrawItemLoaded(it) }
        }
    }

    fun loadGuest() {
        request(api.getLoginPage()) { v, bean -> v.onLuckLoaded(bean) }
    }

    /** Clears the task state; without a session, a device with an id then signs in as a visitor and takes the guest path. */
    fun clearTasks() {
        view?.resetRedBoxView()
        view?.releaseRedPacket()
        if (UserManager.getInstance().getToken().isNotEmpty() || WenshuApplication.OAID.isEmpty()) return
        request(api.loginVisitor(mapOf("deviceId" to WenshuApplication.OAID))) { _, user ->
            UserManager.getInstance().saveVisitor(user)
            refreshTasks()
            refreshCoin()
            loadGuest()
        }
    }
}
