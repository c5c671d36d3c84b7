package com.seltalia.goldspace.contract.presenter

import com.seltalia.goldspace.mvp.presenter.BasePresenter
import com.seltalia.goldspace.mvp.view.SmallVideoView

class SmallVideoPresenter : BasePresenter<SmallVideoView>() {

    fun refresh() {
        request(api.getHomeVideoBase()) { v, bean -> v.onMainVideoMsg(bean) }
    }
}
