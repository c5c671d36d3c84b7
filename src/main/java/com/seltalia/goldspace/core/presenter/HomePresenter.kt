package com.seltalia.goldspace.core.presenter

import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.presenter.BasePresenter
import com.seltalia.goldspace.mvp.view.VedioView

class HomePresenter : BasePresenter<VedioView>() {

    fun refreshTasks() {
        if (!UserManager.getInstance().isLogin()) return
        request(api.getHallBase()) { v, bean -> v.onUserTaskMsg(bean) }
    }

    fun refreshCoin() {
        if (!UserManager.getInstance().isLogin()) return
        request(api.getUserCoin()) { v, bean ->
            UserManager.getInstance().setCoin(bean.coin)
            bean.withdrawItem?.let { v.onWithdrawItemLoaded(it) }
        }
    }

    fun loadGuest() {
        request(api.getLoginPage()) { v, bean -> v.onLuckLoaded(bean) }
    }

    fun clearTasks() {
        view?.resetRedBoxView()
        view?.releaseRedPacket()
    }
}
