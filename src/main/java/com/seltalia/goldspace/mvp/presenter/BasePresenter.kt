/*
 * Base class for presenters. It holds the attached view and a lazily built ApiService. Its request
 * method runs an Rx call on the io scheduler and posts the result to the main thread. Each
 * callback reads the current view when it runs, so results that arrive after detachView are
 * dropped.
 */
package com.seltalia.goldspace.mvp.presenter

import android.os.Handler
import android.os.Looper
import com.seltalia.goldspace.mvp.model.BaseResponse
import com.seltalia.goldspace.mvp.view.BaseView
import com.seltalia.goldspace.net.ApiService
import rx.Observable
import rx.schedulers.Schedulers

open class BasePresenter<V : BaseView> {
    protected var view: V? = null
    /**
     * Built on first use, so a presenter that never sends a request never creates the service.
     */
    protected val api: ApiService by lazy { ApiService.ApiServiceHolder.createService() }
    private val handler = Handler(Looper.getMainLooper())

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    /** Runs [call] off the main thread; on status 200 hands the data to [onData], else to [onFail] (a toast by default). */
    protected fun <T> request(
        call: Observable<BaseResponse<T>>,
        onFail: (V, String) -> Unit = { v, msg -> v.showToast(msg) },
        onData: (V, T) -> Unit
    ) {
        // Both the success path and the error path hop back to the main thread through the handler
        // before they touch the view.
        call.subscribeOn(Schedulers.io()).subscribe({ r ->
            handler.post {
                // The view is checked at delivery time, so a detach between sending and answering
                // drops the result.
                val v = view ?: return@post
                // A reply with status 500 and a null message calls onFail with an empty string;
                // any status other than 200 counts as failure.
                if (r.status == 200) onData(v, r.data) else onFail(v, r.message ?: "")
            }
        }, { e -> handler.post { view?.let { onFail(it, e.message ?: "") } } })
    }
}
