package com.seltalia.goldspace.core.presenter

import com.seltalia.goldspace.mvp.presenter.BasePresenter
import com.seltalia.goldspace.mvp.view.VideoWebView

class VideoWebPresenter : BasePresenter<VideoWebView>() {

    fun loadVideoMsg() {
        request(api.getHomeNewsBase(), { v, msg -> v.showToast(msg); v.onLoadError() }) { v, bean -> v.showVideoMsg(bean) }
    }
}
