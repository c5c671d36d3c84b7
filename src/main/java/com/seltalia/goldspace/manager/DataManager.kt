package com.seltalia.goldspace.manager

import android.app.Activity
import com.seltalia.goldspace.ad.AdManager
import com.seltalia.goldspace.net.ApiService
import com.seltalia.goldspace.utils.CarrierAdListener
import rx.Observable
import rx.schedulers.Schedulers

class DataManager private constructor() {
    private lateinit var api: ApiService

    fun init() {
        api = ApiService.ApiServiceHolder.createService()
    }

    private fun send(call: ApiService.() -> Observable<*>) {
        if (!::api.isInitialized) init()
        api.call().subscribeOn(Schedulers.io()).subscribe({}, { it.printStackTrace() })
    }

    fun uploadEvent(event: String, extra: String, type: Int) =
        send { addTag(hashMapOf<String, Any>("event" to event, "extra" to extra, "type" to type)) }

    fun uploadNewsTime(seconds: Int) {
        NewsTimeManager.getInstanceLazy().consume(seconds)
        send { addHomeNewsTime(hashMapOf<String, Any>("seconds" to seconds)) }
    }

    /** Plays the reward video for the map's carrier type; its reward ends on the award screen, which reports the type. */
    fun loadCarrier(activity: Activity, map: HashMap<String, Any>) {
        val carrierType = map["carrierType"]?.toString()
        AdManager.getInstance().showVideoAd(activity, carrierType, CarrierAdListener(carrierType, 0), 0, "")
    }

    /** Sends the start event (type 4) after a login; MainActivity sends the same event at start when a user id is stored. */
    fun onUserLogin() = uploadEvent("", "", 4)

    /** Sets the day's status of the app try-play task (APP_HIGH_ACTIVITY). */
    fun updateStatus(status: String) =
        send { setStatusByCarrier(hashMapOf<String, Any>("carrierType" to "APP_HIGH_ACTIVITY", "status" to status)) }

    fun showAdNumberRequest(map: HashMap<String, Any>) = send { addAdCall(map) }

    companion object {
        private val single by lazy { DataManager() }

        fun getInstance() = single
    }
}
