/*
 * Fetches the app-use task list and hands it to TaskCpdView.showTaskCpd.
 */
package com.seltalia.goldspace.mvp.presenter

import com.seltalia.goldspace.mvp.view.TaskCpdView

class TaskCpdPresenter : BasePresenter<TaskCpdView>() {

    fun loadTaskCpd() {
        request(api.getCpdUseAppModel()) { v, bean -> v.showTaskCpd(bean) }
    }
}
