package com.seltalia.goldspace.mvp.presenter

import com.seltalia.goldspace.mvp.view.InviteView

class InvitePresenter : BasePresenter<InviteView>() {

    fun loadData() {
        request(api.getSonChallengePage()) { v, bean -> v.showChallengePageMsg(bean) }
    }

    /** Marks invite tier [level] as claimed; AwardActivity credits its coins. */
    fun receiveCoin(level: Int) {
        request(api.setStatusByCarrier(mapOf("carrierType" to "FRIENDS", "status" to level))) { _, _ -> }
    }
}
