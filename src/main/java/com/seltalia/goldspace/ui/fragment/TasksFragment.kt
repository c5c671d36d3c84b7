/*
 * Drives a rewards task screen by asking TasksPresenter for user info, a hot task and task
 * messages, then filling a task list, a featured-task card and countdown labels from the TasksView
 * callbacks. Loading starts in onResume, only while AppState.currentTab is 3. onMyInfoLoaded then
 * requests the hot message, and that callback binds the card. Tapping the card's action button
 * picks a flow from the task's carrier type: a rewarded video with a fallback loader, another tab,
 * invites, or a CpdHelper load whose callbacks feed NewPeopleDialog and AwardActivity. A pending
 * app trial is kept under the "DRAINAGE" preference key and checked on each resume.
 */
package com.seltalia.goldspace.ui.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ad.AdLoader
import com.seltalia.goldspace.ad.AdManager
import com.seltalia.goldspace.ad.download.CpdHelper
import com.seltalia.goldspace.ad.express.ExpressAds
import com.seltalia.goldspace.common.watch.InstallWatcher
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.manager.AdIdManager
import com.seltalia.goldspace.manager.AppTryPlayManager
import com.seltalia.goldspace.manager.DataManager
import com.seltalia.goldspace.manager.DownloadApkManager
import com.seltalia.goldspace.manager.PreferencesManager
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.model.HotMsgBean
import com.seltalia.goldspace.mvp.model.MyInfo
import com.seltalia.goldspace.mvp.model.StationDrainageBean
import com.seltalia.goldspace.mvp.model.TzTaskBean
import com.seltalia.goldspace.mvp.model.UserTaskMsgBean
import com.seltalia.goldspace.mvp.presenters.TasksPresenter
import com.seltalia.goldspace.mvp.view.TasksView
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.ui.activitys.InviteFriendsActivity
import com.seltalia.goldspace.ui.activitys.MainActivity
import com.seltalia.goldspace.ui.activitys.NewcomerActivity
import com.seltalia.goldspace.ui.activitys.WithdrawActivity
import com.seltalia.goldspace.ui.adapter.TaskHallAdapter
import com.seltalia.goldspace.ui.fragment.base.BaseFragment
import com.seltalia.goldspace.ui.widgets.NewPeopleDialog
import com.seltalia.goldspace.ui.widgets.countdowntimer.CountDownTimerSupport
import com.seltalia.goldspace.ui.widgets.countdowntimer.OnCountDownTimerListener
import com.seltalia.goldspace.utils.ClipboardUtil
import com.seltalia.goldspace.utils.LoginChecker
import com.seltalia.goldspace.utils.SharedPrefUtil
import com.seltalia.goldspace.utils.UrlListCallback
import com.seltalia.goldspace.utils.UrlListLoader
import com.seltalia.tanzhi.AdFallbackListener
import com.seltalia.tanzhi.AdVideoListener
import com.seltalia.tanzhi.tips.IFloatTipsHelper
import com.tz.sdk.coral.callback.h5.DownloadProcess
import lib.common.app.utils.AppManager
import library.core.base.utils.GlideLoader
import library.core.base.utils.json.GsonUtil
import java.text.DecimalFormat

/**
 * Implements TasksView so the presenter attached in initData can push results back here, and
 * CpdHelper.CpdCallback so loads started by loadRewardAd report flushes and rewards to this
 * fragment.
 */
class TasksFragment : BaseFragment(), TasksView, AdapterView.OnItemClickListener, NewPeopleDialog.OnTryPlayCallback, CpdHelper.CpdCallback {

    /**
     * Replaced by a new instance on every loadRewardAd or loadRewardFallbackAd call; the callback
     * is set right after load is started.
     */
    private var cpdHelper: CpdHelper? = null
    /**
     * Countdown shown in tv_be_time. It is recreated in onHotMsgLoaded when secondsLimit is
     * positive, and stopped and nulled when the fragment is hidden or destroyed.
     */
    private var countDownSupport: CountDownTimerSupport? = null

    /**
     * Set from outside through setTipHelper. When it is null, the guide tip is simply not drawn,
     * but onHotMsgLoaded still marks the guide as shown.
     */
    private var tipHelper: IFloatTipsHelper? = null

    /**
     * Only one loading countdown runs at a time, because startLoadingCountdown cancels the
     * previous timer first.
     */
    private var loadingTimer: CountDownTimer? = null
    /**
     * Created on first use; initData attaches this fragment as its view before any request is
     * made.
     */
    private val tasksPresenter by lazy { TasksPresenter() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_tasks

    }

    /**
     * Counts the hot task's loadingSeconds down in tv_lantern at one-second ticks, defaulting to
     * 30 seconds when the bean is null. For example, loadingSeconds 90 starts a 90000 ms timer
     * whose label counts down from about 01:30.
     */
    private fun startLoadingCountdown(hotTaskBean: HotMsgBean.hotTask?) {
        val totalSeconds = hotTaskBean?.loadingSeconds ?: 30L
        // Cancelling first keeps an earlier timer from writing to the same label after a rebind.
        loadingTimer?.cancel()
        loadingTimer = null
        loadingTimer = object : CountDownTimer(totalSeconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                val textView = requireView().findViewById<TextView>(R.id.tv_lantern)
                textView.text = String.format("%s", formatTime(seconds))
            }

            override fun onFinish() {
                // Zeroing the bean's field matters because the lantern click listener in bindTask
                // captured this same bean and only calls clickLantern once loadingSeconds is 0 or
                // less.
                hotTaskBean?.loadingSeconds = 0L
                val textView = requireView().findViewById<TextView>(R.id.tv_lantern)
                textView.text = ""
            }
        }
        loadingTimer?.start()
    }

    /**
     * Formats seconds as two-digit minutes and seconds, dropping whole hours. For example, 3725
     * gives 3725 % 3600 = 125, so 125 / 60 = 2 minutes and 3725 % 60 = 5 seconds, producing
     * "02:05".
     */
    private fun formatTime(seconds: Long): String {
        val df = DecimalFormat("00")
        val minutes = df.format(seconds % 3600 / 60)
        val secondsRemaining = df.format(seconds % 60)
        return "$minutes:$secondsRemaining"
    }

    private var taskAdapter: TaskHallAdapter? = null

    /**
     * Needs the fragment view to exist, so it runs from initData. A drainage row click hands the
     * bean's carrier type and key to the presenter, with null fields replaced by default strings,
     * together with the bean itself.
     */
    private fun initRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recy_tasks).addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.recy_tasks).setItemViewCacheSize(10)
        taskAdapter = TaskHallAdapter(mContext)
        requireView().findViewById<RecyclerView>(R.id.recy_tasks).adapter = taskAdapter
        taskAdapter?.setOnDrainageClickListener(object : TaskHallAdapter.OnDrainageClickListener {
            override fun onDrainageClick(bean: StationDrainageBean?) {
                tasksPresenter.clickDrainage(bean?.carrierType ?: "", bean?.key ?: "", bean)
            }
        })
    }
    /**
     * needSeconds, coin and cash are copied from the hot task's otherParams in bindTask. coin
     * feeds CpdHelper.load, while needSeconds and cash go to NewPeopleDialog.loadSuccess in
     * showTasks. cash stays 0.3 until a bind overwrites it.
     */
    private var needSeconds = 0
    private var coin = 0
    private var cash: Double = 0.3

    /**
     * At most one install watcher exists; startDownload does nothing while this is non-null.
     */
    private var downloadHelper: InstallWatcher? = null

    /**
     * Nulling the field after stopping is what lets the next startDownload create a fresh watcher.
     */
    private fun stopDownload() {
        downloadHelper?.stop()
        downloadHelper = null
    }

    /**
     * Watches for an app install after onDownloadStart. It returns early if the activity is
     * finishing or a watcher already exists.
     */
    private fun startDownload(bean: StationDrainageBean?) {
        if (requireActivity().isFinishing) return
        if (downloadHelper != null) {
            return
        }
        downloadHelper = InstallWatcher(mContext, object : InstallWatcher.InstallCallback {
            override fun installSuc(pkg: String?) {
                // Reacts to any non-null installed package name. Inside apply, pkgName and pkgKey
                // still resolve to this fragment's fields set in onDownloadStart, not to the
                // installed package string.
                pkg?.apply {
                    try {
                        val type = if ((bean?.seconds ?: 0) > 0) {
                            ""
                        } else {
                            ""
                        }
                        if ("3" == type) {
                            val map = mutableMapOf<String, Any?>()
                            map["pkgName"] = pkgName
                            map["seconds"] = bean?.seconds ?: 0
                            map["pkgKey"] = bean?.key
                            val jsonStr = GsonUtil.toJson(map)
                            SharedPrefUtil.getInstance().putString("DRAINAGE", jsonStr)
                        }
                        // Reports the FIRSTDOWNLOADS task with the key recorded in
                        // onDownloadStart.
                        tasksPresenter.completeTask("FIRSTDOWNLOADS", type, pkgKey)
                        // Stopping here makes the watcher report once per download. It only runs
                        // if nothing above threw.
                        stopDownload()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        })
        downloadHelper?.start()
    }

    /**
     * Fills the featured-task card from a hot task and returns on null. It re-registers both click
     * listeners on every call, and each listener captures this bean, so later clicks see the
     * bean's updated loadingSeconds.
     */
    private fun bindTask(hotTaskBean: HotMsgBean.hotTask?) {
        hotTaskBean ?: return
        if (TextUtils.equals(
                hotTaskBean.taskCarrierType,
                ""
            ) ||
            TextUtils.equals(
                hotTaskBean.taskCarrierType,
                ""
            )
        ) {
            // These reward parameters are kept in fields for later CPD loads and the newcomer
            // dialog.
            coin = hotTaskBean.otherParams.coin
            cash = hotTaskBean.otherParams.cash
            needSeconds = hotTaskBean.otherParams.needSeconds
        }
        requireView().findViewById<TextView>(R.id.tv_name).text = hotTaskBean.title
        requireView().findViewById<ProgressBar>(R.id.item_task_pb).max = hotTaskBean.max
        // Progress uses complete against max. For example, complete 3 and max 5 fills three fifths
        // of the bar and shows "3/5".
        requireView().findViewById<ProgressBar>(R.id.item_task_pb).progress = hotTaskBean.complete
        requireView().findViewById<TextView>(R.id.item_task_content).text = hotTaskBean.bottomText
        requireView().findViewById<TextView>(R.id.tv_coin).text = "+${hotTaskBean.coin}"
        requireView().findViewById<TextView>(R.id.item_task_progress).text =
            "${hotTaskBean.complete}/${hotTaskBean.max}"
        // complete >= max counts the task as finished; the same test at the click handler decides
        // between claiming the reward and doing the task.
        if (hotTaskBean.complete >= hotTaskBean.max) {
            requireView().findViewById<TextView>(R.id.tv_todo_task).text = ""
        } else {
            requireView().findViewById<TextView>(R.id.tv_todo_task).text = ""
        }
        // A "first" hot task hides the countdown label and shows the alternate lantern image. Any
        // other value shows the label and either starts the countdown or clears any running one.
        if ("first" == hotTaskBean.hotEnum) {
            requireView().findViewById<TextView>(R.id.tv_lantern).visibility = View.GONE
            GlideLoader.show(activity, R.mipmap.ic_lantern_1, requireView().findViewById(R.id.iv_lantern))
        } else{
            requireView().findViewById<TextView>(R.id.tv_lantern).visibility = View.VISIBLE
            GlideLoader.show(activity, R.mipmap.ic_lantern, requireView().findViewById(R.id.iv_lantern))
            if (hotTaskBean.loadingSeconds > 0) {
                startLoadingCountdown(hotTaskBean)
            } else {
                loadingTimer?.cancel()
                loadingTimer = null
                requireView().findViewById<TextView>(R.id.tv_lantern).text = ""
            }
        }
        // The lantern only reacts once its countdown has ended or was never set.
        requireView().findViewById<TextView>(R.id.tv_lantern).setOnClickListener {
            if (hotTaskBean.loadingSeconds <= 0) {
                tasksPresenter.clickLantern()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_todo_task).setOnClickListener {
            // While the secondsLimit countdown is visible, a tap copies that label's text to the
            // clipboard instead of acting on the task.
            if (requireView().findViewById<TextView>(R.id.tv_be_time)!!.visibility == View.VISIBLE) {
                ClipboardUtil.copy(requireView().findViewById<TextView>(R.id.tv_be_time).text.toString())
            } else {
                // Hides the guide tip before any navigation or ad.
                tipHelper?.hideTips(null, 0)
                // A finished task goes to AwardActivity with its coin and carrier type.
                if (hotTaskBean.complete >= hotTaskBean.max) { // 任务完成 去领取
                    val bundle = Bundle()
                    bundle.putInt("main_cur_coin", hotTaskBean.coin)
                    bundle.putString("main_carrier_type", hotTaskBean.carrierType)
                    ExpressAds.releaseMoney("")
                    openActivity(AwardActivity::class.java, bundle)
                } else {
                    when (hotTaskBean.taskCarrierType) {
                        "CHALLENGE_VEDIO", "APP_VEDIO" -> {
                            // remainVideoCount comes from the server's surplus in
                            // onUserTaskMsgLoaded; zero or less blocks further videos today.
                            if (AppState.remainVideoCount <= 0) {
                                showToast("今日视频已看完，请明天再来吧")
                                return@setOnClickListener
                            }
                            // A busy AdManager rejects a new video request with a toast rather
                            // than queueing it.
                            if (AdManager.getInstance().isBusy()) {
                                ToastUtils.show("活动太火爆了，请稍候再试~~")
                                return@setOnClickListener
                            }

                            // Shows the rewarded video on whichever activity AppManager reports as
                            // current, with the carrier type as the ad slot.
                            AdManager.getInstance().showVideoAd(AppManager.getAppManager().currentActivity, hotTaskBean.taskCarrierType, object : AdVideoListener {
                                // Records whether the ad was displayed so a later failure can tell
                                // a failed load from a failure after display.
                                private var adShown = false
                                override fun onAdShown() {
                                    adShown = true
                                }

                                // A verified reward opens AwardActivity with an empty bundle.
                                override fun onRewardVerified() {
                                    val bundle = Bundle()
                                    ExpressAds.releaseMoney("")
                                    openActivity(AwardActivity::class.java, bundle)
                                }

                                override fun onAdFailed() {
                                    // The fallback loader is only tried when nothing was shown
                                    // yet.
                                    if (adShown) return
                                    // The loading indicator stays up until the fallback reports a
                                    // reward, a close or a failure; each of those paths hides it.
                                    showLoading("")
                                    AdLoader.load(
                                    requireActivity(),
                                    hotTaskBean.taskCarrierType,
                                    0,
                                    "",
                                    object : AdFallbackListener {
                                        override fun onReward() {
                                            hideLoading()
                                            val bundle = Bundle()
                                            ExpressAds.releaseMoney("")
                                            openActivity(AwardActivity::class.java, bundle)
                                        }

                                        override fun onClose() {
                                            hideLoading()
                                        }

                                        override fun onAdFailed() {
                                            hideLoading()
                                            // The two toasts differ only by the final punctuation,
                                            // chosen by whether AdManager is busy at failure time.
                                            if (AdManager.getInstance().isBusy()) {
                                                ToastUtils.show("活动太火爆了，请稍候再试~~")
                                                return
                                            }
                                            ToastUtils.show("活动太火爆了，请稍候再试。")

                                        }
                                    })
                                    }
                                }, 0,  "")
                        }
                        "CHALLENGE_TURN", "TO_TURN" -> {
                            // Restarts MainActivity with a type extra naming the tab to show;
                            // BLESSINGBAG_DOUBLE below does the same with FRAGMENT_TAG_ONE.
                            val intent = Intent(AppManager.getAppManager().currentActivity, MainActivity::class.java)
                            intent.putExtra("type", "FRAGMENT_TAG_THREE")
                            AppManager.getAppManager().currentActivity.startActivity(intent)
                        }
                        "CHALLENGE_SHAREFRIEND_DOUBLE" -> {
                            openActivity(InviteFriendsActivity::class.java)
                        }
                        "BLESSINGBAG_DOUBLE" -> {
                            val intent = Intent(AppManager.getAppManager().currentActivity, MainActivity::class.java)
                            intent.putExtra("type", "FRAGMENT_TAG_ONE")
                            AppManager.getAppManager().currentActivity.startActivity(intent)
                        }
                        "" -> {
                            // When LoginChecker.check() passes, the CPD reward load starts;
                            // otherwise the user is sent to AppTryPlayManager.openSettings.
                            if (LoginChecker.check()) {
                                loadRewardAd()
                            } else {
                                AppTryPlayManager.openSettings(requireActivity())
                            }
                        }
                    }
                }
            }
            }
        }

    private var newPeopleDialog: NewPeopleDialog? = null
    /**
     * Builds a new dialog on every call, replacing the previous reference, and routes its try-play
     * callbacks to this fragment.
     */
    private fun showNewPeopleDialog() {
        newPeopleDialog = NewPeopleDialog(requireActivity())
        newPeopleDialog?.setOnTryPlayCallback(this)
        newPeopleDialog?.show()
    }
    private var goldCoin: String? = null

    /**
     * The only wiring here is the withdraw button, which opens WithdrawActivity.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun initView() {
        requireView().findViewById<Button>(R.id.btn_task_draw).setOnClickListener {
            openActivity(WithdrawActivity::class.java)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        tasksPresenter.attachView(this)
        initView()
        initRecycler()
    }

    /**
     * Refresh only reloads user info; the hot message follows from onMyInfoLoaded.
     */
    override fun refreshData() {
        tasksPresenter.getMyInfo()
    }

    /**
     * Ignored unless tab 3 is current and the activity is alive. It stores the video surplus,
     * opens NewcomerActivity for a positive new-user reward when logged in, and pushes ad rates,
     * ad ids and scene flags into AdIdManager and PreferencesManager.
     */
    override fun onUserTaskMsgLoaded(data: UserTaskMsgBean) {
        if (AppState.currentTab != 3 || activity == null || activity!!.isFinishing) return
        // Both nested objects are checked, so a missing video rule keeps the previous
        // remainVideoCount.
        if (data.vedioRules != null && data.vedioRules.gromorE_VEDIO != null) {
            AppState.remainVideoCount = data.vedioRules.gromorE_VEDIO.surplus
        }
        if (data.canGetNewUserRewardCoin > 0 && UserManager.getInstance().isLogin) {
            val bundle = Bundle()
            bundle.putInt("main_cur_coin", data.canGetNewUserRewardCoin)
            bundle.putInt("main_newuser_status", 1)
            openActivity(NewcomerActivity::class.java, bundle)
        }
        AppState.fullToastFlag = data.isFullToastFlag
        AppState.fullToastFlagCity = data.isFullToastFlagCity
        AdIdManager.setVideoRate(data.vedioRateInVedioAndFull)
        AdIdManager.setCashOutInsertScreenRate(data.cashOutInsertScreenRate)
        AdIdManager.setGromoreConfig(data.gromoreAppid, data.gromoreAdcodes)
        AdIdManager.setGromoreFlag(data.gromoreFlagBean)
        PreferencesManager.getInstance().putBoolean("SCENE_FLAG", data.isSceneFlag)
        PreferencesManager.getInstance().putBoolean("SCENE_ALL_FLAG", data.isAllSceneFlag)
        PreferencesManager.getInstance().putInt("SPLASH_HAIR_MIN", data.showClickSeconds)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun showTasks(tasks: List<TzTaskBean>) {
        // Hides the indicator shown by loadRewardAd or loadRewardFallbackAd. An empty result only
        // shows a toast; otherwise a new dialog is loaded with the first task, needSeconds and
        // cash.
        hideLoading()
        if (tasks.isEmpty()) {
            ToastUtils.show("活动太火爆了，请稍候再试！")
            return
        }
        showNewPeopleDialog()
        newPeopleDialog?.loadSuccess(tasks[0], needSeconds, cash)
    }

    /**
     * Starts a CPD load only when no dialog exists or the current one is not showing, so a load
     * never begins over an open dialog. coin goes in the second argument here, but in the fourth
     * in loadRewardFallbackAd.
     */
    fun loadRewardAd() {
        if ((newPeopleDialog != null && !newPeopleDialog!!.isShowing) || newPeopleDialog == null) {
            showLoading("")
            cpdHelper = CpdHelper()
            cpdHelper?.load(1, coin, 1,0, 0)
            cpdHelper?.setCallback(this)
        }
    }

    fun loadRewardFallbackAd() {
        if ((newPeopleDialog != null && !newPeopleDialog!!.isShowing) || newPeopleDialog == null) {
            showLoading("")
            cpdHelper = CpdHelper()
            cpdHelper?.load(1, 0, 0,coin, 1)
            cpdHelper?.setCallback(this)
        }
    }

    /**
     * The callback's flag picks which of the two loads to repeat.
     */
    override fun onFlush(isShCpd: Boolean) {
        if (isShCpd) loadRewardAd() else loadRewardFallbackAd()
    }

    /**
     * Releases money for the carrier type, then opens AwardActivity with the coin amount reported
     * by the CPD callback.
     */
    override fun onGetReward(isShCpd: Boolean, coin: Int, taskId: String?) {
        val carrierType = if (isShCpd) "" else ""
        ExpressAds.releaseMoney(carrierType)
        val bundle = Bundle()
        bundle.putInt("main_cur_coin", coin)
        bundle.putString("main_carrier_type", carrierType)
        openActivity(AwardActivity::class.java, bundle)
    }

    /**
     * Ignored unless tab 3 is current and the activity is alive. A present hot task shows and
     * binds the card; an absent one hides it and shows the completed label. A positive
     * otherParams.secondsLimit then starts the tv_be_time countdown.
     */
    override fun onHotMsgLoaded(hotMsgBean: HotMsgBean?) {
        if (AppState.currentTab != 3 || activity == null || activity!!.isFinishing) return
        val hotTaskBean = hotMsgBean?.hotTask
        var secondsLimit = 0
        // secondsLimit stays 0 when any level of the message is null, which skips the countdown.
        if (hotMsgBean != null && hotTaskBean != null && hotTaskBean.otherParams != null) {
            secondsLimit = hotTaskBean.otherParams.secondsLimit
        }
        if (null != hotTaskBean) {
            // The guide tip anchors on the action button and is shown once, tracked by
            // UserManager.
            if (!UserManager.getInstance().isGuideShown()) {
                tipHelper?.showTips(requireView().findViewById<TextView>(R.id.tv_todo_task), 1, 294)
                UserManager.getInstance().setGuideShown(true)
            }
            requireView().findViewById<ConstraintLayout>(R.id.cl_bg).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_mission_completed).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_lantern).visibility = View.VISIBLE
            GlideLoader.show(activity, R.mipmap.ic_lantern, requireView().findViewById(R.id.iv_lantern))
            requireView().findViewById<ImageView>(R.id.iv_image).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_how_many_gold_coins).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.item_task_content).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.item_task_pb).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.item_task_progress).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_todo_task).visibility = View.VISIBLE

            // Binding runs after the visibility reset because bindTask may hide tv_lantern again
            // for a "first" task.
            bindTask(hotMsgBean?.hotTask)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_bg).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_mission_completed).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_lantern).visibility = View.GONE
            GlideLoader.show(activity, R.mipmap.ic_lantern_1, requireView().findViewById(R.id.iv_lantern))
            requireView().findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_name).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_how_many_gold_coins).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.item_task_content).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.item_task_pb).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.item_task_progress).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_todo_task).visibility = View.GONE
        }
        // For example, secondsLimit 125 creates a 125000 ms countdown showing values from about
        // 02:05.
        if (secondsLimit > 0) {
            requireView().findViewById<TextView>(R.id.tv_be_time).visibility = View.VISIBLE
            // Stops any earlier countdown so two timers never write the same label.
            countDownSupport?.stop()
            countDownSupport = CountDownTimerSupport((secondsLimit * 1000).toLong(), 1000)
            countDownSupport?.setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    requireView().findViewById<TextView>(R.id.tv_be_time).text = formatTime(millisUntilFinished / 1000)
                }

                override fun onFinish() {
                    // Hiding the label also makes tv_todo_task clicks act on the task again
                    // instead of copying.
                    requireView().findViewById<TextView>(R.id.tv_be_time).visibility = View.GONE
                }
            })
            countDownSupport?.start()
        }
    }

    /**
     * Ignored unless tab 3 is current and the activity is alive. Each TO_DOWNLOADS task has its
     * URL list resolved and submitted to the presenter. It then requests the hot message, hands
     * the list to the adapter and shows the coin total.
     */
    override fun onMyInfoLoaded(myInfo: MyInfo?) {
        if (AppState.currentTab != 3 || activity == null || activity!!.isFinishing) return
        if (null != myInfo) {
            myInfo.autoList?.forEach { task ->
                if ("TO_DOWNLOADS" == task.baseConfig.taskId) {
                    val list = task.otherConfig?.list
                    // A loading indicator is shown per matching task, and both callbacks hide it.
                    showLoading("")
                    UrlListLoader.load(list ,object : UrlListCallback {
                        override fun onSuccess(list: List<String>) {
                            hideLoading()
                            tasksPresenter.submitList(list)
                        }

                        override fun onError() {
                            hideLoading()
                        }
                    })
                }
            }
        }
        // Chaining the hot message request here means every getMyInfo also refreshes the featured
        // card.
        tasksPresenter.getHotMsg()
        taskAdapter?.setData(myInfo?.autoList)
        goldCoin = myInfo?.userMsg?.coin?.toString()
        // A null coin sets null text, which leaves the label empty.
        requireView().findViewById<TextView>(R.id.tv_task_gold).text = goldCoin
        requireView().findViewById<RecyclerView>(R.id.recy_tasks).adapter?.notifyDataSetChanged()
    }

    /**
     * Records the bean's key and package for the install callback, then starts the APK download
     * and a watcher for this bean.
     */
    override fun onDownloadStart(bean: StationDrainageBean?) {
        pkgKey = bean?.key ?: ""
        pkgName = bean?.pkg ?: ""
        DownloadApkManager.getInstance().downloadApk(requireActivity(), bean?.downloadUrl
            ?: "", pkgName)
        // Stopping first is required because startDownload returns early while a watcher already
        // exists.
        stopDownload()
        startDownload(bean)
    }

    /**
     * This and the following callbacks forward download progress events to the newcomer dialog;
     * with no dialog they do nothing.
     */
    override fun onGdtDownloadStart() {
        newPeopleDialog?.getDownloadProcess(null)
    }

    override fun onGdtDownloaded(path: String?) {
        newPeopleDialog?.onGdtDownloaded(path)
    }

    override fun clearTaskList() {
    }
    /**
     * Set in onDownloadStart and read by the install callback in startDownload.
     */
    private var pkgName = ""
    private var pkgKey = ""

    override fun onGdtInstalled() {
        newPeopleDialog?.onGdtInstalled()
    }

    override fun onGdtActive() {
        newPeopleDialog?.onGdtActive()
    }

    override fun getDownloadProcess(taskProcess: DownloadProcess?) {
        newPeopleDialog?.getDownloadProcess(taskProcess)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Cancels both timers and the install watcher so none of them outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingTimer?.cancel()
        countDownSupport?.stop()
        countDownSupport = null
        stopDownload()
    }

    /**
     * Works only on tab 3. When the fragment is visible, a stored token triggers task messages and
     * user info, and no token triggers a login. Then any saved DRAINAGE trial record is checked.
     */
    override fun onResume() {
        super.onResume()
        if (AppState.currentTab == 3) {
            if (isVisibleToUser()) {
                if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    tasksPresenter.getUserTaskMsg()
                    tasksPresenter.getMyInfo()
                } else {
                    tasksPresenter.userLogin()
                }
            }

            // The first check reads only the package and marks DataManager status "1" once a
            // 30-second trial has finished.
            val localPkg = SharedPrefUtil.getInstance().getString("DRAINAGE")?.let { GsonUtil.fromJson(it, HashMap::class.java)["pkgName"] as String? }
            if (!TextUtils.isEmpty(localPkg)) {
                val needSeconds = 30
                if (AppTryPlayManager.isTryPlayFinished(localPkg, needSeconds)) {
                    DataManager.getInstance().updateStatus("1")
                }
            }

            val jsonStr = SharedPrefUtil.getInstance().getString("DRAINAGE")
            if (!TextUtils.isEmpty(jsonStr)) {
                val hashMap = GsonUtil.fromJson(jsonStr!!, HashMap::class.java)
                val pkg = hashMap["pkgName"] as String
                // Gson parses JSON numbers in an untyped map as Double, so seconds is read through
                // Number; a missing value counts as 0.
                val seconds = (hashMap["seconds"] as? Number)?.toInt()
                val secs = seconds ?: 0
                val pkgKey = hashMap["pkgKey"] as String
                if (AppTryPlayManager.isTryPlayFinished(pkg, secs)) {
                    // Completes the task once the stored trial time is met, and removes the record
                    // so later resumes do not report it again.
                    tasksPresenter.completeTask("FIRSTDOWNLOADS", "1", pkgKey)
                    SharedPrefUtil.getInstance().remove("DRAINAGE")
                }

            }
            // Tells an open dialog the screen has resumed.
            newPeopleDialog?.activityResume()
        }
    }

    /**
     * Hiding stops and drops the countdown; showing again runs onResume to reload data and recheck
     * the trial record.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            countDownSupport?.stop()
            countDownSupport = null
        } else {
            onResume()
        }
        super.onHiddenChanged(hidden)
    }


    /**
     * Can be called at any time; a null helper disables the guide tip and tip hiding.
     */
    fun setTipHelper(helper: IFloatTipsHelper?) {
        this.tipHelper = helper
    }
}
