/*
 * Drives a withdrawal screen. initData attaches a WithdrawPresenter, and onResume asks it for
 * withdraw options, activity state and CPD tasks; the results come back through the WithdrawView
 * callbacks such as showWithdraw, showActive, showNewCash, showTasks and showCpd. A withdraw item
 * either plays a rewarded video and then calls requestWithdraw, or opens AwardActivity, and
 * onWithdrawResult refreshes the data on success. CPD tasks come in through showCpd, which builds
 * a CpdHelper, and through showTasks, which fills taskList; tapping a task opens a NewPeopleDialog
 * that receives the helper's download callbacks. Shared fields such as withdrawBean, activeBean,
 * cpdHelper and the dialogs are filled by these callbacks and dropped in onDestroy.
 */
package com.seltalia.goldspace.ui.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.hjq.toast.ToastUtils
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ad.AdManager
import com.seltalia.goldspace.ad.HalfAdManager
import com.seltalia.goldspace.ad.AdLoader
import com.seltalia.goldspace.ad.download.CpdHelper
import com.seltalia.goldspace.ad.express.ExpressAds
import com.seltalia.goldspace.mvp.presenter.WithdrawPresenter
import com.seltalia.goldspace.mvp.view.WithdrawView
import com.seltalia.goldspace.ui.adapter.TaskAdapter
import com.seltalia.goldspace.ui.adapter.WithdrawAdapter
import com.seltalia.goldspace.withdraw.listener.ItemClickListener
import com.seltalia.goldspace.manager.AppTryPlayManager
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.manager.PreferencesManager
import com.seltalia.goldspace.mvp.model.MyCpdBean
import com.seltalia.goldspace.mvp.model.TzTaskBean
import com.seltalia.goldspace.mvp.model.WithdrawActiveBean
import com.seltalia.goldspace.mvp.model.WithdrawBean
import com.seltalia.goldspace.mvp.model.WithdrawItemBean
import com.seltalia.goldspace.ui.activitys.base.BaseActivity
import com.seltalia.goldspace.ui.widgets.BonusDialog
import com.seltalia.goldspace.ui.widgets.DialogListener
import com.seltalia.goldspace.ui.widgets.NewPeopleDialog
import com.seltalia.goldspace.ui.widgets.WithdrawDialog
import com.seltalia.goldspace.ui.widgets.countdowntimer.CountDownTimerSupport
import com.seltalia.goldspace.ui.widgets.countdowntimer.OnCountDownTimerListener
import com.seltalia.goldspace.ui.widgets.seekbar.BubbleUtils
import com.seltalia.goldspace.utils.SpanUtils
import com.seltalia.goldspace.utils.ClipboardUtil
import com.seltalia.goldspace.utils.GridSpaceDecoration
import com.seltalia.goldspace.utils.LogUtils
import com.seltalia.goldspace.utils.LoginChecker
import com.seltalia.tanzhi.AdFallbackListener
import com.seltalia.tanzhi.AdVideoListener
import com.tz.sdk.coral.callback.h5.DownloadProcess
import kotlinx.android.synthetic.main.activity_withdraw.*
import lib.base.app.core.utils.ClickUtils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The WithdrawView callbacks carry presenter results, ItemClickListener serves the task grid, and
 * CpdHelper.CpdCallback carries reward and download events; the withdraw-list listeners are
 * anonymous objects built in showWithdrawAdapter.
 */
class WithdrawActivity : BaseActivity(), WithdrawView, View.OnClickListener,
    ItemClickListener,
    CpdHelper.CpdCallback,
    NewPeopleDialog.OnTryPlayCallback {

    /**
     * Created on first use; initData attaches this activity to it as its view.
     */
    private val withdrawPresenter by lazy { WithdrawPresenter() }
    /**
     * Built in initTaskList; showCpd, showTasks and clearTaskList notify it after changing
     * taskList.
     */
    private var taskAdapter: TaskAdapter? = null
    /**
     * Kept as a field so that showTasks can change its spanCount to match the number of tasks.
     */
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Replaced on every task tap; onResume skips loadWithdraw while it is showing, and the
     * CpdCallback download events are forwarded to it.
     */
    private var newPeopleDialog: NewPeopleDialog? = null


    /**
     * Null until showCpd receives show = true, so reportShow in showTasks and the helper given to
     * the dialog are skipped or null before then; each new showCpd releases the old helper first.
     */
    private var cpdHelper: CpdHelper? = null

    /**
     * Runs for five seconds with one-second ticks; onAdShown and onDestroy stop it.
     */
    private var countDownTimer: CountDownTimerSupport? = null
    private var withdrawAdapter: WithdrawAdapter? = null
    /**
     * Kept so showWithdrawDialog can refuse to open a second dialog while one is showing.
     */
    private var withdrawDialog: WithdrawDialog? = null
    private var bonusDialog: BonusDialog? = null
    /**
     * Latest bean from showWithdraw; the coin view in showActiveState and the addCoin extra for
     * AwardActivity read it, with 0 used when it is null.
     */
    private var withdrawBean: WithdrawBean? = null
    private var activeBean: WithdrawActiveBean? = null
    /**
     * Set only after the timer actually starts, so a call that canShow turned down can start it on
     * a later showActive.
     */
    private var countDownStarted = false
    private var showCashActive = false // 是否显示现金活动
    private var maskHidden = false // 引导图是否已隐藏
    /**
     * Changed in place and followed by notifyDataSetChanged; onItemClick indexes it by the tapped
     * position.
     */
    private val taskList: MutableList<TzTaskBean> = mutableListOf()
    /**
     * Default of 30, replaced by showCpd (0 when the params are missing) and passed to
     * NewPeopleDialog.loadSuccess for tasks with isShCpd set.
     */
    private var shNeedSeconds = 30
    private var sydNeedSeconds = 30
    /**
     * When it is non-empty, showWithdraw runs the matching item's action once and then clears it.
     */
    private var withdrawUnitId = ""

    /**
     * A null bundle leaves withdrawUnitId empty and showCashActive false.
     */
    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        extras?.let {
            withdrawUnitId = it.getString("WITHDRAW_UNIT_ID", "")
            showCashActive = it.getBoolean("WITHDRAW_CASH_SHOW", false)
        }
    }

    override fun initData() {
        withdrawPresenter.attachView(this)
        header.findViewById<TextView>(R.id.tv_title).text = "提现"
        header.findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(mContext, R.color.white))
        tv_right_subtitle.visibility = View.VISIBLE
        tv_right_subtitle.text = "提现记录"
        tv_right_subtitle.setOnClickListener {
            openActivity(DrawcashRecordActivity::class.java)
        }
        // The text reads activeBean when tapped, so it shows the max from the latest showActive.
        tv_withdraw_rule.setOnClickListener {
            showRuleDialog("1.本活动仅针对部分幸运用户限时开放，有限期为7天；\n" +
                    "2.每次观看视频广告时，都会获得现金额度；\n" +
                    "3.当现金额度满${activeBean?.max}元时，满足以下条件，即可发起提现：\n" +
                    "   ①累计提现金额达到规定额度；\n" +
                    "   ②观看视频数达到规定数量；\n" +
                    "4.发起提现后，奖金将在1-2小时内到账，提现高峰期可能会有延迟，望您谅解！\n" +
                    "5.为保证广大用户权益，违规用户会被永久封号；\n" +
                    "6.本活动最终解释权归本公司所有。")
        }
        // Does nothing until showActive has stored a bean.
        tv_withdraw_active_next.setOnClickListener {
            activeBean?.let {
                showToast(it.bottonText)
            }
        }
        tv_right_subtitle.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back_white)
        iv_left_icon.setPadding(
            BubbleUtils.dp2px(15),
            BubbleUtils.dp2px(15),
            BubbleUtils.dp2px(15),
            BubbleUtils.dp2px(15))
        iv_left_icon.setOnClickListener(this)
        header.findViewById<View>(R.id.v_line).visibility = View.GONE

        // Three-column grid for the withdraw items, with 15f spacing on both axes passed to
        // GridSpaceDecoration.
        val manager = GridLayoutManager(this, 3)
        manager.isAutoMeasureEnabled = true
        recy_view.layoutManager = manager
        recy_view.addItemDecoration(GridSpaceDecoration(3, 15f, 15f))
        initTaskList()
    }

    /**
     * Starts the task grid at three columns; showTasks resets the span once tasks arrive.
     */
    private fun initTaskList() {
        if (isFinishing) return
        gridLayoutManager = GridLayoutManager(this, 3)
        recy_task.layoutManager = gridLayoutManager
        taskAdapter = TaskAdapter(taskList, this)
        recy_task.adapter = taskAdapter
        taskAdapter?.setItemClickListener(this)
    }

    /**
     * Builds the adapter once with its listener; later beans go through setData, so the listener
     * and its captured state stay the same across refreshes.
     */
    private fun showWithdrawAdapter(withdrawBean: WithdrawBean?) {
        if (null == withdrawAdapter) {
            withdrawAdapter = WithdrawAdapter(
                this, withdrawBean,
                object : WithdrawAdapter.ActionListener {
                    override fun onItemClick(item: WithdrawItemBean) {
                        // Only "register" items play a video first: the AdManager reward calls
                        // requestWithdraw, and a failure before any ad was shown falls back to
                        // AdLoader.
                        if (item?.type == "register") {
                            AdManager.getInstance().showVideoAd(
                                this@WithdrawActivity, item.carrierType ?: "",
                                object : AdVideoListener {
                                    // Set once the primary ad has displayed. A later
                                    // onAdFailed then does not start the fallback load, so
                                    // the same item cannot get a second ad and a second withdraw
                                    // request.
                                    private var adShown = false

                                    override fun onAdShown() {
                                        adShown = true
                                    }

                                    override fun onRewardVerified() {
                                        withdrawPresenter.requestWithdraw(item.unitId)
                                    }

                                    override fun onAdFailed() {
                                        if (adShown) return
                                        // The loading view stays up during the fallback load, and
                                        // each fallback outcome hides it.
                                        showLoading("")
                                        AdLoader.load(
                                            this@WithdrawActivity,
                                            item.carrierType ?: "",
                                            0,
                                            "",
                                            object : AdFallbackListener {
                                                override fun onReward() {
                                                    hideLoading()
                                                    withdrawPresenter.requestWithdraw(item.unitId)
                                                }

                                                override fun onClose() {
                                                    hideLoading()
                                                }

                                                override fun onAdFailed() {
                                                    hideLoading()
                                                    // The two messages differ only in their last
                                                    // characters, chosen by whether AdManager reports
                                                    // itself busy.
                                                    if (AdManager.getInstance().isBusy()) {
                                                        ToastUtils.show("活动太火爆了，请稍候再试~~")
                                                    } else {
                                                        ToastUtils.show("活动太火爆了，请稍候再试。")
                                                    }
                                                }
                                            })
                                    }
                                },
                                0, "")
                        } else {
                            // Every other item opens AwardActivity and passes the unit id, cash
                            // (0.0 if null), carrier type and current addCoin, after
                            // ExpressAds.releaseMoney for the cash carrier.
                            val bundle = Bundle()
                            bundle.putString("mUnitId", item?.unitId)
                            bundle.putInt("addCoin", this@WithdrawActivity.withdrawBean?.addCoin ?: 0)
                            bundle.putDouble("mCash", item?.cash ?: 0.0)
                            bundle.putString("main_extra_id", item?.carrierType)
                            bundle.putString("main_carrier_type", "WITHDRAWAL_WELFARE_SUCCEED")
                            ExpressAds.releaseMoney("CARRIER_WITH_CASH")
                            openActivity(AwardActivity::class.java, bundle)
                        }
                    }

                    override fun onRegisterItemView(view: View) {
                        // The 500 ms delay lets the item view lay out before mpv_bg masks around
                        // it.
                        view?.postDelayed({ setMaskView(view) }, 500)
                    }
                })
        } else {
            withdrawAdapter?.setData(withdrawBean)
        }

        recy_view.adapter = withdrawAdapter
    }


    /**
     * A non-null view shows the guide mask around it; null hides the mask and sets maskHidden, and
     * after that every call returns at once.
     */
    private fun setMaskView(view: View?) {
        if (maskHidden) return // 如果已经隐藏掩图则不显示。
        if (view == null) {
            maskHidden = true
            mpv_bg.visibility = View.GONE
        } else {
            mpv_bg.visibility = View.VISIBLE
            mpv_bg.setView(view, 10f)
        }
    }

    /**
     * With show set, it fills the cash-activity panel; otherwise it shows the coin panel. Either
     * way it may start the ad countdown, but not in the same call as the one-time cash dialog.
     */
    private fun showActiveState(activeBean: WithdrawActiveBean) {
        if (activeBean.show) {
            // The key includes the user id, so each user sees the cash dialog at most once, and
            // only when the launching intent set WITHDRAW_CASH_SHOW; the flag is saved before the
            // dialog shows.
            val param = "WITHDRAW_CASH" + UserManager.getInstance().getUserId()
            if (showCashActive && !PreferencesManager.getInstance()
                    .getBoolean(param, false)) {
                PreferencesManager.getInstance().putBoolean(param, true)
                showWithdrawDialog(activeBean.max.toString())
            } else {
                startAdCountDown()
            }

            ll_withdraw_active.visibility = View.VISIBLE // 现金活动
            ll_withdraw_coin.visibility = View.GONE // 金币活动
            tv_withdraw_title_hint.text = String.format("(%s)", activeBean.minTitle)
            val maxSpanBuilder = SpanUtils()
            maxSpanBuilder.append(String.format("%.2f", activeBean.complete))
            maxSpanBuilder.setFontSize(BubbleUtils.dp2px(36))
            maxSpanBuilder.append("元")
            val maxSpanStr = maxSpanBuilder.create()
            tv_withdraw_active_cash.text = maxSpanStr
            tv_withdraw_active_cash_hint.text =
                String.format("看视频，得现金，%d元可提现", activeBean.max.toInt())
            // The bar uses the whole-number part of complete; with complete 12.345 and max 20 it
            // shows 12 of 20.
            val currentNum = activeBean.complete.toInt()
            val totalNum = activeBean.max
            pb_withdraw.max = totalNum
            pb_withdraw.progress = currentNum

            // The ratio is cut down, not rounded, to two places before it becomes a percent:
            // 12.345 / 20 = 0.61725, which becomes 0.61 and then "61%".
            val bigDecimal = BigDecimal.valueOf(activeBean.complete / activeBean.max)
            val percent = bigDecimal.setScale(2, RoundingMode.DOWN).toDouble()
            tv_withdraw_progress.text = String.format("%s%%", Math.round(percent * 100))
            tv_withdraw_active_hint.text = String.format("（%s）", activeBean.bottonText)
        } else {
            ll_withdraw_active.visibility = View.GONE // 现金活动
            ll_withdraw_coin.visibility = View.VISIBLE // 金币活动
            // If showWithdraw has not stored a bean yet, the coin texts stay unchanged.
            withdrawBean?.let {
                tv_gold.text = String.format("%d", it.coin)
                tv_money.text = String.format("≈约等于%s元", it.cash.toString())
            }
            startAdCountDown()
        }
    }

    /**
     * Each call builds a fresh dialog and drops the reference to the previous one.
     */
    private fun showNewPeopleDialog(activity: Activity) {
        newPeopleDialog = NewPeopleDialog(activity)
        newPeopleDialog?.setOnTryPlayCallback(this)
        newPeopleDialog?.show()
    }

    /**
     * Returns while an earlier dialog is still showing; its button animation starts 200 ms after
     * show.
     */
    private fun showWithdrawDialog(amount: String) {
        if (withdrawDialog != null) {
            if (withdrawDialog?.isShowing == true) {
                return
            }
        }
        withdrawDialog = WithdrawDialog(this, object : DialogListener {
            override fun onClick(v: View) {
                if (!isFinishing) {
                    if (withdrawDialog != null && withdrawDialog?.isShowing == true) {
                        withdrawDialog?.dismiss()
                    }
                }
            }
        })
        withdrawDialog?.setCashValue(amount)
        withdrawDialog?.show()
        if (withdrawDialog != null && withdrawDialog!!.isShowing) {
            Handler(Looper.getMainLooper()).postDelayed({
                withdrawDialog?.setBtnAnim()
            }, 200)
        }
    }

    /**
     * 广告倒数计时
     */
    private fun startAdCountDown() {
        // Returns at once if a countdown already ran or HalfAdManager.canShow refuses. Otherwise
        // each of the roughly five ticks asks HalfAdManager to show a CARRIER_WITH_CASH ad, and
        // the first onAdShown stops the timer so no further ticks request ads.
        if (countDownStarted) return
        if (!HalfAdManager.getInstance().canShow(this)) {
            return
        }
        countDownTimer = CountDownTimerSupport(5 * 1000L, 1000L)
        countDownTimer?.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                HalfAdManager.getInstance().showAd(this@WithdrawActivity,
                    "CARRIER_WITH_CASH", object : AdVideoListener {
                        override fun onAdShown() {
                            if (!isFinishing) {
                                countDownTimer?.stop()
                            }
                        }

                        override fun onRewardVerified() {
                        }

                        override fun onAdFailed() {
                        }
                    })
            }

            override fun onFinish() {
            }
        })
        countDownTimer?.start()
        countDownStarted = true
    }

    /**
     * Stores the bean before building the list, because item clicks and showActiveState read
     * withdrawBean.
     */
    override fun showWithdraw(bean: WithdrawBean) {
        this.withdrawBean = bean
        showWithdrawAdapter(bean)
        ruleText.text = bean.ruleText
        tv_withdrawal_reminder.text = String.format(
            "今天剩余提现%d次", bean.surplus)
        if (TextUtils.isEmpty(withdrawUnitId)) return
        // Waits 500 ms so the adapter can bind before it runs the item named by WITHDRAW_UNIT_ID;
        // clearing the id keeps later refreshes from running it again.
        Handler(Looper.getMainLooper()).postDelayed({
            bean.list?.forEach {
                if (TextUtils.equals(withdrawUnitId, it?.unitId)) {
                    withdrawAdapter?.performItemAction(it)
                    withdrawUnitId = ""
                }
            }
        }, 500)
    }

    override fun hideNewCash() {
        draw_cash_new.visibility = View.GONE
    }

    /**
     * Opens the binding screen only when UserManager holds no mobile number or an empty one.
     */
    override fun openBindMobile() {
        if (UserManager.getInstance().mobile == null || UserManager.getInstance().mobile == "") {
            val it = Intent(context, BindMobileActivity::class.java)
            context.startActivity(it)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left_icon -> finish()
        }
    }

    /**
     * Also hides any loading view left up by the fallback ad path.
     */
    override fun finish() {
        super.finish()
        hideLoading();
    }

    override fun isApplyStatusBarTranslucency(): Boolean {
        return false
    }

    /**
     * Releases the CPD helper and the HalfAdManager singleton, stops the countdown, and drops the
     * dialog and bean references so callbacks that come late find null fields.
     */
    override fun onDestroy() {
        super.onDestroy()
        cpdHelper?.release()
        cpdHelper = null
        countDownTimer?.stop()
        countDownTimer = null
        withdrawDialog = null
        bonusDialog = null
        withdrawBean = null
        activeBean = null
        HalfAdManager.getInstance().release()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw
    }

    override fun onGdtDownloadStart() {
        newPeopleDialog?.onGdtDownloadStart()
    }

    /**
     * Both branches clear the task grid first. With show set, it stores the needSeconds values (0
     * when the params are missing), replaces the CpdHelper with one that reports back to this
     * activity, and loads it with showMax and the coins and sur counts for both kinds.
     */
    override fun showCpd(data: MyCpdBean) {
        if (data.show) {
            taskList.clear()
            taskAdapter?.notifyDataSetChanged()

            sydNeedSeconds = data.params_syd?.needSeconds ?: 0
            shNeedSeconds = data.params_sh?.needSeconds ?: 0

            cpdHelper?.release()
            cpdHelper = CpdHelper()
            cpdHelper?.setCallback(this)
            cpdHelper?.load(data.showMax, data.params_sh?.coin ?: 0,
                data.sur_sh, data.params_syd?.coin ?: 0, data.sur_syd)
        } else {
            taskList.clear()
            taskAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The carrier type follows the task kind: isShCpd true gives "CPD_SH", otherwise "CPD_SYD". It
     * is used both for releaseMoney and as the AwardActivity extra together with the coin amount.
     */
    override fun onGetReward(isShCpd: Boolean, coin: Int, taskId: String?) {
        val carrierType = if (isShCpd) {
            "CPD_SH"
        } else {
            "CPD_SYD"
        }
        ExpressAds.releaseMoney(carrierType)
        val bundle = Bundle()
        bundle.putInt("main_cur_coin", coin)
        bundle.putString("main_carrier_type", carrierType)
        openActivity(AwardActivity::class.java, bundle)
    }

    /**
     * Progress goes to the current task dialog; it is dropped if no dialog has been opened yet.
     */
    override fun getDownloadProcess(process: DownloadProcess?) {
        newPeopleDialog?.getDownloadProcess(process)
    }

    override fun onGdtInstalled() {
        newPeopleDialog?.onGdtInstalled()
    }

    override fun onGdtDownloaded(path: String?) {
        newPeopleDialog?.onGdtDownloaded(path)
    }

    /**
     * A frequency of zero or less greys the card, and a tap then shows failTips; otherwise a tap
     * runs the same action as the list item through withdrawAdapter, which does nothing if the
     * adapter is not built yet.
     */
    override fun showNewCash(data: WithdrawItemBean) {
        draw_cash_new.visibility = View.VISIBLE
        tv_amount_new.text = "${data.cash}"
        tv_label_new.visibility = View.VISIBLE
        tv_label_new.text = data.topText
        if (data.frequency <= 0) { // 试玩满，置灰，暂不可领；
            bg_new.setBackgroundResource(R.drawable.bg_withdraw_item_round_ash)
            tv_label_new.setBackgroundResource(R.drawable.bg_withdraw_item_title_ash)
        } else { // 有次数，可提现；
            bg_new.setBackgroundResource(R.drawable.bg_withdraw_item_round)
            tv_label_new.setBackgroundResource(R.drawable.bg_withdraw_item_title_line)
        }
        bg_new.setOnClickListener {
            if (data.frequency <= 0) { // 试玩满，置灰，暂不可领；
                ClipboardUtil.showMessage(data.failTips)
                return@setOnClickListener
            }
            withdrawAdapter?.performItemAction(data)
        }
    }

    /**
     * A new dialog is built for each call; it cannot be closed in any other way, and only
     * btn_submit dismisses it.
     */
    private fun showRuleDialog(ruleText: String) {
        bonusDialog = BonusDialog(this, object : DialogListener {
            override fun onClick(v: View) {
                if (v.id == R.id.btn_submit) {
                    if (isFinishing) return
                    if (bonusDialog != null && bonusDialog!!.isShowing) {
                        bonusDialog?.dismiss()
                    }
                }
            }
        }, false)
        bonusDialog?.canClose(false)
        bonusDialog?.setTitle("规则")
        bonusDialog?.setContent(ruleText)
        bonusDialog?.setBtnStr("我知道了")
        bonusDialog?.show()
    }

    /**
     * Fast repeat taps on the same view id are ignored.
     */
    override fun onItemClick(view: View, pos: Int) {
        if (ClickUtils.isFastClick(view?.id)) {
            return
        }
        // Users without a login or usage access get the usage-access settings, and no task dialog opens.
        if (!LoginChecker.check()) {
            AppTryPlayManager.openSettings(this)
        } else {
            // Tasks with isShCpd set get shNeedSeconds and no helper; the rest get the current
            // CpdHelper and sydNeedSeconds.
            showNewPeopleDialog(this)
            val task = taskList[pos]
            if (task.isShCpd) {
                newPeopleDialog?.loadSuccess(task, shNeedSeconds)
            } else {
                newPeopleDialog?.setCpdHelper(cpdHelper)
                newPeopleDialog?.loadSuccess(task, sydNeedSeconds)
            }
        }
    }

    /**
     * An empty result keeps the current tasks. The span equals the task count for 1 to 4 tasks and
     * is capped at 5 otherwise, so 3 tasks give three columns and 7 give five.
     */
    override fun showTasks(tasks: List<TzTaskBean>) {
        if (tasks.isEmpty()) return
        taskList.clear()
        taskList.addAll(tasks)
        val realSize = tasks.size
        val spanCount = if (realSize in 1..4) {
                        realSize
                    } else {
                        5
                    }
        gridLayoutManager?.spanCount = spanCount
        taskAdapter?.notifyDataSetChanged()
        taskList.forEach {
            LogUtils.print("试玩CPD 任务名称 -->>>>>> ${it.title}")
            // Only tasks without isShCpd report an impression through the CpdHelper; this is
            // skipped if showCpd has not built one.
            if (!it.isShCpd) {
                cpdHelper?.reportShow(it.trackerBean, "SYD_CMT_IMP_SHOW")
            }
        }
    }

    /**
     * Each resume, for example after returning from AwardActivity or a task install, refreshes the
     * withdraw data and the CPD tasks and tells any open dialog that the activity resumed.
     */
    override fun onResume() {
        super.onResume()
        val needRefreshWithdraw = newPeopleDialog == null || !newPeopleDialog!!.isShowing
        if (needRefreshWithdraw) {
            withdrawPresenter.loadWithdraw()
        }
        newPeopleDialog?.activityResume()
        withdrawPresenter.refreshWithdraw()
        withdrawPresenter.loadCpdTasks()
    }

    override fun onFlush(isShCpd: Boolean) {
    }

    /**
     * Stores the bean first so the rule text and the next-step tap can read it later.
     */
    override fun showActive(bean: WithdrawActiveBean) {
        this.activeBean = bean
        showActiveState(bean)
    }

    /**
     * On success, it hides the guide mask for good, refreshes the list and opens AwardActivity
     * with WITHDRAW_SUCCESSFULLY. On failure, it shows the server message only when there is one.
     */
    override fun onWithdrawResult(success: Boolean, content: String?) {
        if (success) {
            setMaskView(null)
            withdrawPresenter.refreshWithdraw()
            val bundle = Bundle()
            bundle.putString("main_carrier_type", "WITHDRAW_SUCCESSFULLY")
            ExpressAds.releaseMoney("WITHDRAW_SUCCESSFULLY")
            openActivity(AwardActivity::class.java, bundle)
        } else {
            if (content != null && content.isNotEmpty()) {
                ClipboardUtil.showMessage(content)
            }
        }
    }

    override fun onGdtActive() {
        newPeopleDialog?.onGdtActive()
    }

    /**
     * Sends the withdraw request for the unit directly, with no ad step in between.
     */
    fun requestWithdrawByUnit(unitId: String) {
        withdrawPresenter.requestWithdraw(unitId)
    }

    /**
     * Empties the shared list in place, so the grid shows no tasks until showTasks delivers new
     * ones.
     */
    override fun clearTaskList() {
        taskList.clear()
        taskAdapter?.notifyDataSetChanged()
    }

}
