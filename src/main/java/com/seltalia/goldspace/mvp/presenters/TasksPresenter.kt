/*
 * Drives the task hall. It loads the hall settings, the user's tasks and the hot task, logs in a
 * visitor by device id, and reports clicks and installs. Some answers trigger reloads: a visitor
 * login reloads both lists, a lantern tap reloads the hot task, and a completed task reloads the
 * user's info.
 */
package com.seltalia.goldspace.mvp.presenters

import com.seltalia.goldspace.WenshuApplication
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.model.StationDrainageBean
import com.seltalia.goldspace.mvp.presenter.BasePresenter
import com.seltalia.goldspace.mvp.view.TasksView

class TasksPresenter : BasePresenter<TasksView>() {

    fun getUserTaskMsg() {
        request(api.getHallBase()) { v, bean -> v.onUserTaskMsgLoaded(bean) }
    }

    fun getMyInfo() {
        request(api.getAutoUserHallBase(mapOf<String, Any>())) { v, bean -> v.onMyInfoLoaded(bean) }
    }

    fun userLogin() {
        // Uses the device id held in WenshuApplication.OAID; the view is not called, but both
        // lists are reloaded once the visitor session is stored.
        request(api.loginVisitor(mapOf("deviceId" to WenshuApplication.OAID))) { _, user ->
            UserManager.getInstance().saveVisitor(user)
            getUserTaskMsg()
            getMyInfo()
        }
    }

    fun getHotMsg() {
        request(api.getHot()) { v, bean -> v.onHotMsgLoaded(bean) }
    }

    fun clickLantern() {
        // The reply is ignored, and the hot task is fetched again to show the next one.
        request(api.getNextHot()) { _, _ -> getHotMsg() }
    }

    fun clickDrainage(carrierType: String, key: String, bean: StationDrainageBean?) {
        // The download starts only after the click report succeeds; bean is passed through as it
        // is, even when null.
        request(api.reportAdClick(mapOf("carrierType" to carrierType, "key" to key))) { v, _ -> v.onDownloadStart(bean) }
    }

    fun completeTask(carrierType: String, type: String, pkgKey: String) {
        // Only the user's info is reloaded afterwards; the hall settings are not reloaded.
        request(api.saveInstallAppRecord(mapOf("carrierType" to carrierType, "type" to type, "pkgKey" to pkgKey))) { _, _ -> getMyInfo() }
    }

    fun submitList(pkgs: List<String>) {
        // The reply is ignored; a failure still shows the default toast.
        request(api.saveInstallAppRecord(mapOf("pkgs" to pkgs))) { _, _ -> }
    }
}
