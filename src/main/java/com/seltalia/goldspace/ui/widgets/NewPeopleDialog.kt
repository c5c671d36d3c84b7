/*
 * Walks the user through one try-play task as a state machine running from TRY through DOWNLOADING
 * and DOWNLOADED to OPEN and REWARD. The host loads the task with loadSuccess, then forwards
 * download, install and activation events and activity resumes. Each of these only calls setState,
 * the single place that updates the button text, its enabled flag and the progress bar. The button
 * then acts according to the current state in onButton.
 */
package com.seltalia.goldspace.ui.widgets

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ad.download.CpdHelper
import com.seltalia.goldspace.manager.AppTryPlayManager
import com.seltalia.goldspace.mvp.model.TzTaskBean
import com.tz.sdk.coral.callback.h5.DownloadProcess

/**
 * A CPD try-play task: download, install and open the app, play it for needSeconds, then claim the
 * reward through the callback. "换一个" asks the host for another task.
 */
class NewPeopleDialog(private val activity: Activity) : Dialog(activity, R.style.DialogTheme) {

    /**
     * onFlush fires after the flush view closes the dialog; onGetReward fires after a press in
     * REWARD, with the task's coin count and id.
     */
    interface OnTryPlayCallback {
        fun onFlush(isShCpd: Boolean)

        fun onGetReward(isShCpd: Boolean, coin: Int, taskId: String?)
    }

    private enum class State { TRY, DOWNLOADING, DOWNLOADED, OPEN, REWARD }

    private val statusView: TextView
    private val progressBar: ProgressBar
    private val button: TextView
    private var callback: OnTryPlayCallback? = null
    private var cpdHelper: CpdHelper? = null
    private var task: TzTaskBean? = null
    private var needSeconds = 0
    private var apkPath: String? = null
    private var state = State.TRY

    init {
        setContentView(R.layout.dialog_new_people)
        setCancelable(false)
        statusView = findViewById(R.id.tv_status)
        progressBar = findViewById(R.id.pb_download)
        button = findViewById(R.id.btn_try)
        button.setOnClickListener { onButton() }
        findViewById<View>(R.id.tv_close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_flush).setOnClickListener {
            dismiss()
            // Dismisses before calling back; with no task loaded the flag is false.
            callback?.onFlush(task?.isShCpd ?: false)
        }
        setState(State.TRY)
    }

    fun setOnTryPlayCallback(callback: OnTryPlayCallback) {
        this.callback = callback
    }

    fun setCpdHelper(cpdHelper: CpdHelper?) {
        this.cpdHelper = cpdHelper
    }

    fun loadSuccess(task: TzTaskBean, needSeconds: Int, cash: Double = 0.0) {
        this.task = task
        this.needSeconds = needSeconds
        findViewById<TextView>(R.id.tv_title).text = task.title
        // Only a cash amount above 0 selects the coin-and-cash format; otherwise just the coin
        // count is shown.
        findViewById<TextView>(R.id.tv_reward).text = if (cash > 0) {
            context.getString(R.string.coin_cash_format, task.coin, cash)
        } else {
            context.getString(R.string.coin_format, task.coin)
        }
        statusView.text = context.getString(R.string.try_need_seconds, needSeconds)
        // An app that is already installed skips straight to OPEN.
        setState(if (isInstalled(task)) State.OPEN else State.TRY)
    }

    /** Back from the app under trial: the reward opens once it has been played long enough. */
    fun activityResume() {
        val task = task ?: return
        // Only OPEN can advance to REWARD, and only here, so resumes during a download or before
        // launch change nothing.
        if (state == State.OPEN && AppTryPlayManager.isTryPlayFinished(task.pkgName, needSeconds)) {
            setState(State.REWARD)
        }
    }

    fun onGdtDownloadStart() {
        // Reset before entering DOWNLOADING, because setState builds the button text from the
        // progress bar's current value.
        progressBar.progress = 0
        setState(State.DOWNLOADING)
    }

    fun getDownloadProcess(process: DownloadProcess?) {
        // A null process drops back to TRY, which re-enables the button for another attempt.
        if (process == null) {
            setState(State.TRY)
            return
        }
        // Progress is set before setState so the button text shows the new percent, e.g. 42,
        // rather than the previous value.
        progressBar.progress = process.percent
        setState(State.DOWNLOADING)
    }

    fun onGdtDownloaded(path: String?) {
        apkPath = path
        setState(State.DOWNLOADED)
    }

    fun onGdtInstalled() = setState(State.OPEN)

    fun onGdtActive() = setState(State.OPEN)

    private fun onButton() {
        val task = task ?: return
        when (state) {
            // With a CpdHelper the download is handed to it; without one the download URL is
            // opened with ACTION_VIEW and no MIME type.
            State.TRY -> if (cpdHelper != null) cpdHelper?.download(task) else view(task.downloadUrl, null)
            // Opens the downloaded file with the APK type so an installer can handle it.
            State.DOWNLOADED -> view(apkPath, "application/vnd.android.package-archive")
            State.OPEN -> AppTryPlayManager.launchApp(task.pkgName ?: "")
            State.REWARD -> {
                dismiss()
                callback?.onGetReward(task.isShCpd, task.coin, task.taskId)
            }
            State.DOWNLOADING -> {}
        }
    }

    private fun view(uri: String?, type: String?) {
        // A null or empty address, such as no APK path yet, is ignored.
        if (uri.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), type)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A failure to start the activity, e.g. no app handling the intent, is swallowed and
        // leaves the state unchanged.
        runCatching { activity.startActivity(intent) }
    }

    /**
     * Counts as installed only when the package has a launch intent, so a package without a
     * launcher activity stays in TRY.
     */
    private fun isInstalled(task: TzTaskBean) =
        task.pkgName != null && context.packageManager.getLaunchIntentForPackage(task.pkgName) != null

    private fun setState(state: State) {
        this.state = state
        // The progress bar shows only while downloading, and the button is disabled only then.
        progressBar.visibility = if (state == State.DOWNLOADING) View.VISIBLE else View.GONE
        button.isEnabled = state != State.DOWNLOADING
        button.text = when (state) {
            State.TRY -> context.getString(R.string.try_play)
            State.DOWNLOADING -> context.getString(R.string.downloading, progressBar.progress)
            State.DOWNLOADED -> context.getString(R.string.install)
            State.OPEN -> context.getString(R.string.open_try)
            State.REWARD -> context.getString(R.string.get_reward)
        }
    }
}
