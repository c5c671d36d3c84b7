/*
 * Loads the login page's luck data and hands it to LuckView.showLuck.
 */
package com.seltalia.goldspace.mvp.presenter

import com.seltalia.goldspace.mvp.view.LuckView

class LuckPresenter : BasePresenter<LuckView>() {

    fun loadData() {
        request(api.getLoginPage()) { v, bean -> v.showLuck(bean) }
    }
}
