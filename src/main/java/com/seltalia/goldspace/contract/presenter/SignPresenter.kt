package com.seltalia.goldspace.contract.presenter

import com.seltalia.goldspace.mvp.presenter.BasePresenter
import com.seltalia.goldspace.mvp.view.SignView

class SignPresenter : BasePresenter<SignView>() {

    fun refresh() {
        request(api.getSign()) { v, bean -> v.showSignData(bean) }
    }
}
