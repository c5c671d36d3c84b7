/*
 * Loads the walk page data and sends the drink-water tap; each answer goes to the attached
 * WalkView, and the tap's answer arrives as the integer in its "coin" field.
 */
package com.seltalia.goldspace.core.presenter

import com.seltalia.goldspace.mvp.presenter.BasePresenter
import com.seltalia.goldspace.mvp.view.WalkView

class WalkPresenter : BasePresenter<WalkView>() {

    fun fetchWalkData() {
        request(api.getWalk()) { v, bean -> v.showWalk(bean) }
    }

    fun drinkWater() {
        request(api.clickWalk()) { v, data -> v.showWalkCount(data.get("coin").asInt) }
    }
}
