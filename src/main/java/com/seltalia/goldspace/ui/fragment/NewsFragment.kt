/*
 * Shows a news page, split into channel tabs and loaded in an embedded browser, and surrounds it
 * with coin, red-box and reward controls driven by a home presenter. initData sets things up in a
 * fixed order: views and click listeners, then tabs built from the local channel list, then the
 * channel popup, then browser link handling, then the first page load. A tab click and a popup
 * pick both update selectedTab, resync the channel flags and reload the browser URL for that
 * index. onResume asks the presenter to refresh tasks and coin, and onUserTaskMsg stores the
 * returned flags, shows the balance and starts a countdown that makes the red box tappable when it
 * reaches zero. Taps on the red boxes either open the award screen directly or go through
 * showRewardAd, whose video listener falls back to AdLoader when the video fails before it is
 * shown.
 */
package com.seltalia.goldspace.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.msdk.adapter.util.UIUtils
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.hjq.toast.ToastUtils
import com.seltalia.goldspace.R
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.common.FloatingViewManager
import com.seltalia.goldspace.ad.AdManager
import com.seltalia.goldspace.ad.AdLoader
import com.seltalia.goldspace.ad.express.ExpressAds
import com.seltalia.goldspace.core.presenter.HomePresenter
import com.seltalia.goldspace.mvp.view.VedioView
import com.seltalia.goldspace.manager.AdIdManager
import com.seltalia.goldspace.manager.LocalNewsManager
import com.seltalia.goldspace.manager.NewsTimeManager
import com.seltalia.goldspace.manager.PreferencesManager
import com.seltalia.goldspace.manager.RedPacketManager
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.model.LuckBean
import com.seltalia.goldspace.mvp.model.UserTaskMsgBean
import com.seltalia.goldspace.mvp.model.WithdrawItemBean
import com.seltalia.goldspace.news.channel.ChannelAdapter
import com.seltalia.goldspace.ui.adapter.NewsTabItem
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.ui.activitys.LuckActivity
import com.seltalia.goldspace.ui.activitys.MainActivity
import com.seltalia.goldspace.ui.activitys.NewcomerActivity
import com.seltalia.goldspace.ui.activitys.NewsWebActivity
import com.seltalia.goldspace.ui.activitys.WithdrawActivity
import com.seltalia.goldspace.ui.activitys.WrapperActivity
import com.seltalia.goldspace.ui.activitys.WxLoginActivity
import com.seltalia.goldspace.ui.fragment.base.BaseFragment
import com.seltalia.goldspace.ui.widgets.CountDownVideoView
import com.seltalia.goldspace.ui.widgets.DialogListener
import com.seltalia.goldspace.ui.widgets.DialogUtils
import com.seltalia.goldspace.ui.widgets.NewsRuleDialog
import com.seltalia.goldspace.ui.widgets.countdowntimer.CountDownTimerSupport
import com.seltalia.goldspace.ui.widgets.countdowntimer.OnCountDownTimerListener
import com.seltalia.goldspace.ui.widgets.seekbar.BubbleUtils
import com.seltalia.goldspace.ui.widgets.tablayout.TabLayout
import com.seltalia.goldspace.utils.GridSpaceDecoration
import com.seltalia.goldspace.utils.JumpActivityUtils
import com.seltalia.goldspace.utils.SpanUtils
import com.seltalia.goldspace.utils.TimeUtils
import com.seltalia.library.widgets.BrowserLayout
import com.seltalia.tanzhi.AdFallbackListener
import com.seltalia.tanzhi.AdVideoListener
import com.seltalia.tanzhi.tips.IFloatTipsHelper
import lib.base.app.core.utils.ClickUtils
import java.math.BigDecimal

class NewsFragment : BaseFragment(), View.OnClickListener, VedioView {
    /**
     * Starts empty and is replaced in initData by the local tab list. initTabs adds one tab per
     * item in this order, so list indexes and tab positions match.
     */
    private var channels: List<NewsTabItem> = ArrayList()
    private var channelAdapter: ChannelAdapter? = null
    /**
     * Stays 0 until the layout pass posted from initPopup measures it. showPopup treats 0 as "not
     * measured yet".
     */
    private var popupHeight = 0;
    /**
     * Index shared by the tab strip, the popup grid and reloadNews. reloadNews uses it to index a
     * freshly read tab list, so it must stay in range of that list too.
     */
    private var selectedTab = 0
    private var userTaskMsg: UserTaskMsgBean? = null
    /**
     * Copied from the latest task message. Together with redHighFlag it decides in onClick whether
     * a red-box tap opens the award screen directly (flag 0 or 1) or plays a reward video (flag
     * 2). Any other flag value does nothing while showHigh is true.
     */
    private var showHigh=false
    private var redHighFlag=0

    /**
     * Sets isSelected to true on every channel, then to false on the current one only, so exactly
     * one channel carries false. Example: three channels with selectedTab 1 end as true, false,
     * true.
     */
    private fun selectChannel() {
        for (channel in channels) {
            channel.isSelected = true
        }
        channels[selectedTab].isSelected = false
        // The adapter is null until initPopup runs. This matters because initTabs selects tab 0
        // before the popup exists, and the safe call then skips the refresh.
        channelAdapter?.notifyDataSetChanged()

    }


    /**
     * Builds the channel picker as a four-column grid in a full-width PopupWindow. The popup
     * reuses the same channel list objects as the tabs, so flag changes show up in both.
     */
    private fun initPopup() {
        val popupView = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_popup_news, null)
        val rvPopup = popupView.findViewById<RecyclerView>(R.id.rv_popup)
        val gridLayoutManager = GridLayoutManager(mContext, 4)
        rvPopup.layoutManager = gridLayoutManager
        rvPopup.addItemDecoration(GridSpaceDecoration(4, 10F, 10F))
        // Only the current channel's flag is cleared here. Earlier selectChannel calls from the
        // tab listener may already have set the others to true.
        channels[selectedTab].isSelected = false
        channelAdapter = ChannelAdapter(mContext, channels)
        rvPopup.adapter = channelAdapter
        channelAdapter?.setOnItemClickListener(object : ChannelAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // A pick dismisses the popup, stores the index, syncs the flags, moves the tab
                // strip to the same position and reloads the browser for that channel.
                popupWindow?.dismiss()
                selectedTab = position
                selectChannel()
                val tabAt = requireView().findViewById<TabLayout>(R.id.tab_label).getTabAt(selectedTab)
                tabAt?.select()
                reloadNews()
            }
        })
        // Taps on the popup's root view, outside the grid items, just dismiss it.
        popupView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow?.dismiss()
            }
        })
        popupWindow =
            PopupWindow(popupView, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // A focusable, outside-touchable popup with a background drawable is dismissed by outside
        // taps and by the back key. The semi-transparent dark background also dims the page below
        // the grid.
        popupWindow?.isFocusable = true
        popupWindow?.isOutsideTouchable = true
        popupWindow?.animationStyle = 0
        val darkColor = Color.parseColor("#40000000")
        popupWindow?.setBackgroundDrawable(ColorDrawable(darkColor))
        // Posting to the container waits until layout has given the views real heights. The popup
        // then fills the space under the title bar; for example, a 1800 px container minus a 200
        // px title gives a popupHeight of 1600.
        requireView().findViewById<FrameLayout>(R.id.container).post {
            val frameHeight = requireView().findViewById<FrameLayout>(R.id.container).height
            val containerHeight = requireView().findViewById<LinearLayout>(R.id.title_container).height
            popupHeight = frameHeight - containerHeight
        }

    }

    /**
     * Fills the tab strip from channels and styles its indicator. The selection listener is
     * registered before tab 0 is selected, so it also handles the first tab.
     */
    private fun initTabs() {
        val tabLabel = requireView().findViewById<TabLayout>(R.id.tab_label)
        channels.forEach {
            tabLabel.addTab(tabLabel.newTab().setText(it.title))
        }
        tabLabel.setTabMode(0)
        tabLabel.setSelectedTabIndicatorColor(Color.WHITE)
        // Indicator height, width and bottom margin are given in dp and converted to pixels for
        // the current screen.
        tabLabel.setSelectedTabIndicatorHeight(UIUtils.dp2px(mContext, 3F))
        tabLabel.setSelectedIndicatorWidth(UIUtils.dp2px(mContext, 10F))
        tabLabel.setSelectedTabIndicatorMarginBottom(UIUtils.dp2px(mContext, 5F))
        tabLabel.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to position 0 for the index.
                selectedTab = tab?.position ?: 0
                selectChannel()
                reloadNews()
                //设置tab选中字体加粗
                val view = requireView().findViewById<TabLayout>(R.id.tab_label)
                    .getChildAt(0) as LinearLayout
                // Reaches into the tab strip's own views: the TabLayout's first child is a
                // LinearLayout of tab views, and child 1 of each tab view must be its TextView. If
                // that structure differs, the casts throw ClassCastException.
                val text = (view.getChildAt(tab?.position!!) as LinearLayout).getChildAt(1) as TextView
                text.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                //取消加粗
                val view = requireView().findViewById<TabLayout>(R.id.tab_label)
                    .getChildAt(0) as LinearLayout
                val text = (view.getChildAt(tab?.position!!) as LinearLayout).getChildAt(1) as TextView
                // Restores the normal weight on the tab that lost selection, so only one tab label
                // is bold at a time.
                text.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        // Selecting tab 0 runs the listener above, which bolds the first label and loads its
        // channel before initData's own reloadNews.
        tabLabel.getTabAt(0)?.select()

    }

    private fun initBrowser() {
        // Nothing is configured when the BrowserLayout has no WebView.
        val webView = requireView().findViewById<BrowserLayout>(R.id.browser).webView ?: return
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // tel: links go to the dialer instead of loading. NEW_TASK is set because the
                // intent is started from mContext. Any failure, such as no app handling
                // ACTION_DIAL, is caught and ignored.
                if (url.startsWith("tel:")) {
                    try {
                        val intent = Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse(url)
                        )
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        mContext?.startActivity(intent)
                    } catch (e: Exception) {
                    }
                    // 终止WebView的处理，防止WebView尝试加载tel:链接
                    return true
                } else if (UserManager.getInstance().isLogin) {
                    try {
                        val bundle = Bundle().apply {
                            putString("NEWS_URL", url)
                        }
                        val intent = Intent(mContext, NewsWebActivity::class.java)
                        intent.putExtras(bundle)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    } catch (e: Exception) {
                    }
                    return true
                } else {
                    // 让 WebView 处理其他所有链接
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
        }
    }


    /**
     * Created in initPopup. Every use goes through a safe call, so taps before that point do
     * nothing.
     */
    private var popupWindow: PopupWindow? = null

    override fun initData() {
        // The view is attached before any presenter call, so callbacks such as onUserTaskMsg have
        // a target.
        homePresenter.attachView(this)
        channels = LocalNewsManager.getLocalNewsTabs()
        initView()
        // initTabs must run before initPopup, and both need channels loaded on the line above.
        initTabs()
        initPopup()
        initBrowser()
        reloadNews()
    }


    /**
     * Plays a reward video for the given carrier type. On success it opens AwardActivity with
     * doubleCoin, tempStatus and carrierType, the same keys on both the normal path and the
     * fallback path.
     */
    private fun showRewardAd(tempStatus:Boolean,carrierType:String) {
        // remainVideoCount comes from the last task message. Zero or a negative value stops here
        // with a toast.
        if (AppState.remainVideoCount <= 0) {
            showToast("今日视频已看完，请明天再来吧")
            return
        }
        // While another ad is in progress, the request is turned away with a toast and no ad call
        // is made.
        if (AdManager.getInstance().isBusy) {
            ToastUtils.show("活动太火爆了，请稍候再试~~")
            return
        }
        // doubleCoin is the value stored by the latest task message that had a blessing bag. If no
        // such message has arrived, it is still 0.
        AdManager.getInstance().showVideoAd(requireActivity(), carrierType, object : AdVideoListener {
            // This tracks whether the ad showed during this playback. If it did, the
            // failure handler skips the fallback load and the award page comes from onRewardVerified
            // instead.
            private var adShown = false
            override fun onAdShown() {
                //仅记录收益，不打开页面
                adShown = true
            }

            override fun onAdFailed() {
                //已获得收益时不再走兜底加载
                if (adShown) return
                // The fallback needs a live activity. A null or finishing activity ends the
                // handling silently.
                if (activity == null || activity!!.isFinishing) return

                // The loading indicator started here is hidden by each of the three
                // AdFallbackListener callbacks.
                showLoading("")
                val activity = activity!!

                AdLoader.load(activity, carrierType, doubleCoin, "", object : AdFallbackListener {
                    override fun onReward() {
                        // The fallback reward clears newsRewardReady just like onRewardVerified,
                        // so both success paths leave the same state.
                        AppState.newsRewardReady = false
                        hideLoading()
                        val bundle = Bundle().apply {
                            putInt("main_cur_coin", doubleCoin)
                            putBoolean("main_temp_status", tempStatus)
                            putString("main_carrier_type", carrierType)
                        }
                        openActivity(AwardActivity::class.java, bundle)
                    }

                    override fun onClose() {
                        hideLoading()
                    }

                    override fun onAdFailed() {
                        hideLoading()
                        // A busy ad manager means another ad took over, so no toast is shown in
                        // that case.
                        if (AdManager.getInstance().isBusy) return
                        ToastUtils.show("活动太火爆了，请稍候再试。")
                    }
                })
            }

            override fun onRewardVerified() {
                // Clearing newsRewardReady means the next red_box_container tap shows the rule
                // dialog until the flag is set true again elsewhere.
                AppState.newsRewardReady = false
                val bundle = Bundle().apply {
                    putInt("main_cur_coin", doubleCoin)
                    putBoolean("main_temp_status", tempStatus)
                    putString("main_carrier_type", carrierType)
                }
                openActivity(AwardActivity::class.java, bundle)
            }
        }, doubleCoin, "")
    }

    private val userManager by lazy { UserManager.getInstance() }
    /**
     * Handles the task message only while tab 0 is current. Otherwise the whole message is
     * dropped, including userTaskMsg and every flag below.
     */
    override fun onUserTaskMsg(data: UserTaskMsgBean) {
        if (AppState.currentTab == 0) {
            if (activity == null || activity!!.isFinishing) return
            userTaskMsg = data
            UserManager.getInstance().setShowClick(data.isShowClick)
            //是否到签到界面
            if (data.isToSignPage) {
                // isToSignPage shows or hides the sign-in icon; both branches set the visibility
                // explicitly.
                requireView().findViewById<ImageView>(R.id.iv_sign).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_sign).visibility = View.GONE
            }
            // remainVideoCount keeps its previous value when the rules or the video entry are
            // missing.
            if (data.vedioRules != null && data.vedioRules?.gromorE_VEDIO != null) {
                AppState.remainVideoCount = data.vedioRules?.gromorE_VEDIO!!.surplus
            }

            // These values are stored in AppState for other screens and are overwritten by every
            // handled message.
            AppState.fullToastFlag = data.isFullToastFlag()
            AppState.fullToastFlagCity = data.isFullToastFlagCity()

            if (!FloatingViewManager.UrlConfig.isNewcomerShowing()) {
                // The newcomer dialog is offered only when none is already marked as showing and
                // the first-gift coin is positive. showNewcomerDialog itself also returns early
                // for logged-in users.
                val firstGiveCoin = userTaskMsg?.userMsg?.firstGiveCoin ?: 0
                if (firstGiveCoin > 0) {
                    showNewcomerDialog(firstGiveCoin)
                }
            }

            // A positive new-user reward for a logged-in user opens NewcomerActivity with that
            // amount and a false temp status.
            if (data.canGetNewUserRewardCoin > 0 && UserManager.getInstance().isLogin) {
                val bundle = Bundle().apply {
                    putInt("main_cur_coin", data.canGetNewUserRewardCoin)
                    putBoolean("main_temp_status", false)
                }
                openActivity(NewcomerActivity::class.java, bundle)
            }

            // Ad rates and ad-network configuration are passed straight through to AdIdManager on
            // every handled message.
            AdIdManager.setVideoRate(data.vedioRateInVedioAndFull)
            AdIdManager.setCashOutInsertScreenRate(data.cashOutInsertScreenRate)
            AdIdManager.setGromoreConfig(data.gromoreAppid, data.gromoreAdcodes)
            AdIdManager.setGromoreFlag(data.gromoreFlagBean)

            // These preference keys persist the scene flags and a seconds value from the message
            // for readers outside this class.
            PreferencesManager.getInstance()
                .putBoolean("SCENE_FLAG", data.isSceneFlag)
            PreferencesManager.getInstance()
                .putBoolean("SCENE_ALL_FLAG", data.isAllSceneFlag)
            PreferencesManager.getInstance()
                .putInt("SPLASH_HAIR_MIN", data.getShowClickSeconds())
            showHigh=data.isShowHigh
            redHighFlag=data.redHighFlag
            // Dividing by 10000 always gives a finite decimal, so BigDecimal.divide without a
            // scale cannot throw. For example, 123456 coins gives 12.3456, which is shown as
            // 12.34.
            val coin = BigDecimal(UserManager.getInstance().coin)
            // 金币按 10000:1 折算成元，保留两位小数并向下取整
            val coinToMoneyDecimal =
                coin.divide(BigDecimal("10000")).setScale(2, BigDecimal.ROUND_DOWN).toString()

            // Builds the balance label as two pieces: the coin count at 26sp, then the converted
            // money amount at 14sp.
            requireView().findViewById<TextView>(R.id.tv_coin).text= SpanUtils().apply {
                append(coin.toString())
                setFontSize(BubbleUtils.sp2px(26))
                append("≈" + coinToMoneyDecimal + "元")
                setFontSize(BubbleUtils.sp2px(14))
            }.create()
            // Without a blessing bean, the red box keeps whatever state it already had.
            val blessingBigMsgBean = data.blessingBigMsgBean ?: return
            // Remaining blessing count above 0 shows the box, stores its doubleCoin and restarts
            // the countdown. Zero or below stops the Tada animation and hides the box.
            if (blessingBigMsgBean.getSurplusCount() > 0) {
                if(requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox).visibility==View.GONE){
                    requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox).visibility = View.VISIBLE
                }
                doubleCoin = blessingBigMsgBean.getDoubleCoin()
                startRedBoxCountDown(blessingBigMsgBean.getSurplusSeconds())
            } else {
                stopRedBoxAnimation()
                requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox).visibility = View.GONE
            }

        }
    }

    /**
     * At most one timer exists at a time. startRedBoxCountDown replaces it and onDestroyView
     * releases it.
     */
    private var redBoxCountDown: CountDownTimerSupport? = null

    /**
     * The endless Pulse animation on the bv view, started in onResume and stopped in onPause for
     * logged-in users.
     */
    private var pulseAnimation: YoYo.YoYoString? = null

    /**
     * The endless Tada animation on the red box once it can be opened.
     */
    private var redBoxAnimation: YoYo.YoYoString? = null

    /**
     * Changed only when a task message has a blessing bag with a positive remaining count; it is 0
     * before then.
     */
    private var doubleCoin = 0

    /**
     * Supplied from outside through setTipHelper. If it is null, the one-time guide in onResume
     * shows nothing but is still marked as shown.
     */
    private var tipHelper: IFloatTipsHelper? = null

    override fun onWithdrawItemLoaded(data: WithdrawItemBean) {
        // Shows the red packet box with cash, progress and maximum as text. Its callback acts only
        // when status is true: guests go to login, and logged-in users go to the withdraw handler.
        // status!! throws if the bean's status is null.
        RedPacketManager.getInstanceLazy().showRedPacketBox(
            this,
            data.cash.toString(),
            data.complete.toString(),
            data.max.toString(),
            data.status!!
        ) {
            if (data.status!!) {
                if (!UserManager.getInstance().isLogin) {
                    openActivity(WxLoginActivity::class.java)
                } else {
                    JumpActivityUtils.handleWithdrawItem(data, requireActivity())
                }
            }
        }
    }

    fun setTipHelper(tipHelper: IFloatTipsHelper?) {
        this.tipHelper = tipHelper
    }

    /**
     * Shows a placeholder and disables taps until a countdown finishes again.
     */
    override fun resetRedBoxView() {
        requireView().findViewById<TextView>(R.id.tv_fragment_main_redbox).text = "--:--"
        requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox).isClickable = false
    }

    override fun onLuckLoaded(bean: LuckBean?) {
        // Acts only when neither blocking switch is on and the bean exists with show set. Three or
        // more completions open NewcomerActivity with bean.coin; for example, complete = 2 opens
        // LuckActivity with maxCoin instead.
        if (!FloatingViewManager.UrlConfig.isRedBoxBlocked() && !FloatingViewManager.UrlConfig.isLuckBlocked() && bean != null && bean.show) {
            val bundle = Bundle()
            if (bean.complete >= 3) {
                bundle.putBoolean("main_temp_status", true)
                bundle.putInt("main_cur_coin", bean.coin)
                openActivity(NewcomerActivity::class.java, bundle)
            } else {
                bundle.putInt("main_cur_coin", bean.maxCoin)
                openActivity(LuckActivity::class.java, bundle)
            }
        }
    }

    override fun releaseRedPacket() {
        // Removes the red packet box tied to this fragment, the same instance used in
        // onWithdrawItemLoaded.
        RedPacketManager.getInstanceLazy().removeRedPacketBox(this)
    }


    /**
     * Created the first time it is used, which is attachView in initData.
     */
    private val homePresenter by lazy { HomePresenter() }


    /**
     * After 200 ms it stops any running Tada, then starts a new endless one, so repeated calls
     * never stack animations on the box.
     */
    fun playRedBoxTada(targetView: View?) {
        targetView?.postDelayed(object : Runnable {
            override fun run() {
                // The previous animation is stopped first, so only one endless Tada runs at a
                // time.
                redBoxAnimation?.stop()
                redBoxAnimation = null
                redBoxAnimation = YoYo.with(Techniques.Tada)
                    .duration(1000)
                    .repeat(YoYo.INFINITE)
                    .playOn(targetView)
            }
        }, 200)

    }

    fun stopRedBoxAnimation() {
        // Deferred by the same 200 ms as playRedBoxTada. requireView throws if this runs after the
        // fragment's view is gone.
        requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox).postDelayed(object : Runnable {
            override fun run() {
                redBoxAnimation?.stop()
                redBoxAnimation = null
            }
        }, 200)

    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Opens the channel popup below the more button.
            R.id.tv_more -> {
                showPopup()
            }
            // The sign and red-packet icons share one path: guests go to login, and others open
            // WrapperActivity with wrapper_type 4.
            R.id.iv_red_packet, R.id.iv_sign->{
                if (!UserManager.getInstance().isLogin) {
                    openActivity(WxLoginActivity::class.java)
                    return
                }
                val bundle = Bundle()
                bundle.putInt("wrapper_type", 4)
                openActivity(WrapperActivity::class.java,bundle)
            }
            R.id.iv_turn_table->{
                if (!UserManager.getInstance().isLogin) {
                    openActivity(WxLoginActivity::class.java)
                    return
                }
                // The cast requires the host to be MainActivity; any other host throws
                // ClassCastException here.
                val activity = activity  as MainActivity
                activity.showTurnTableFragment()
            }
            R.id.tv_coin->{
                if (!UserManager.getInstance().isLogin) {
                    openActivity(WxLoginActivity::class.java)
                    return
                }
                // A logged-in tap on the balance opens withdrawal with the cash section flag set.
                val bundle = Bundle().apply { putBoolean("WITHDRAW_CASH_SHOW", true) }
                openActivity(WithdrawActivity::class.java, bundle)
            }
            R.id.rl_fragment_main_redbox->{
                if (!UserManager.getInstance().isLogin) {
                    openActivity(WxLoginActivity::class.java)
                    return
                }
                // releaseMoney runs before any branch, whichever award path is taken afterwards.
                ExpressAds.releaseMoney("BLESSINGBAG_DOUBLE")

                // With showHigh on, flag 0 opens the award directly with this box's carrier type,
                // flag 1 opens it with TURN_DRAW_HIGH, and flag 2 plays a video with tempStatus
                // true. With showHigh off, a video always plays with tempStatus false.
                if(showHigh){
                    when(redHighFlag){
                        0 ->{
                            val bundle = Bundle().apply {
                                putInt("main_cur_coin", doubleCoin)
                                putString("main_carrier_type", "BLESSINGBAG_DOUBLE")
                            }
                            openActivity(AwardActivity::class.java, bundle)
                        }
                        1 -> {
                            val bundle = Bundle().apply {
                                putInt("main_cur_coin", doubleCoin)
                                putString("main_carrier_type", "TURN_DRAW_HIGH")
                            }
                            openActivity(AwardActivity::class.java, bundle)
                        }
                        2 ->{
                            showRewardAd(true,"BLESSINGBAG_DOUBLE")
                        }
                    }
                }else{
                    showRewardAd(false,"BLESSINGBAG_DOUBLE")
                }
            }
            R.id.red_box_container->{
                if (!UserManager.getInstance().isLogin) {
                    openActivity(WxLoginActivity::class.java)
                    return
                }
                ExpressAds.releaseMoney("BAIDU_NEWS")

                //如果没看，弹出弹框
                if (!AppState.newsRewardReady) {
                    NewsRuleDialog(requireContext()).show()
                } else {
                    if(showHigh){
                        when(redHighFlag){
                            0 ->{
                                // The direct award paths clear newsRewardReady themselves, because
                                // no video callback runs to clear it.
                                AppState.newsRewardReady = false
                                val bundle = Bundle().apply {
                                    putInt("main_cur_coin", doubleCoin)
                                    putString("main_carrier_type", "BAIDU_NEWS")
                                }
                                openActivity(AwardActivity::class.java, bundle)
                            }
                            1 -> {
                                AppState.newsRewardReady = false
                                val bundle = Bundle().apply {
                                    putInt("main_cur_coin", doubleCoin)
                                    putString("main_carrier_type", "TURN_DRAW_HIGH")
                                }
                                openActivity(AwardActivity::class.java, bundle)
                            }
                            2 ->{
                                showRewardAd(true,"BAIDU_NEWS")
                            }
                        }
                    }else{
                        showRewardAd(false,"BAIDU_NEWS")
                    }
                }
            }
        }
    }

    /**
     * Wires every clickable view to onClick and places the two red boxes in code.
     */
    private fun initView() {
        requireView().findViewById<ImageView>(R.id.tv_more).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_sign).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_red_packet).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_turn_table).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_coin).setOnClickListener(this)
        // These params replace any from XML and assume a FrameLayout parent. The box sits at the
        // vertical centre of the end edge, moved up by the -100 dp top margin and kept 10 dp from
        // the right. It starts not clickable until its countdown ends.
        requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox).run {
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.topMargin = UIUtils.dp2px(mContext, -100f)
            layoutParams.rightMargin = UIUtils.dp2px(mContext, 10f)
            layoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox).layoutParams = layoutParams
            requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox).setOnClickListener(this@NewsFragment)
            requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox).isClickable = false
        }

        // The second red box is placed 80 dp below the centre line, flush with the end edge, and
        // sends its taps to the same onClick.
        requireView().findViewById<ConstraintLayout>(R.id.red_box_container).run {
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.topMargin = UIUtils.dp2px(mContext, 80f)
            layoutParams.rightMargin = UIUtils.dp2px(mContext, 0f)
            layoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            requireView().findViewById<ConstraintLayout>(R.id.red_box_container).layoutParams = layoutParams
            requireView().findViewById<ConstraintLayout>(R.id.red_box_container).setOnClickListener(this@NewsFragment)
        }
        // bv is made visible because it is the target of the pulse animation.
        requireView().findViewById<View>(R.id.bv).visibility = View.VISIBLE

    }

    /**
     * Runs for guests only. It marks the newcomer dialog as showing so that later task messages do
     * not open it again. Close and withdraw clear that mark; withdraw also opens login with type
     * "Newcomer".
     */
    private fun showNewcomerDialog(coin: Int) {
        if (UserManager.getInstance().isLogin) {
            return
        }
        FloatingViewManager.UrlConfig.setNewcomerShowing(true)
        DialogUtils.showNewcomer(requireContext(), object : DialogListener {
            override fun onClick(dialog: Dialog?, view: View) {
                dialog?.dismiss()
                when (view.id) {
                    R.id.iv_close -> {
                        dialog?.dismiss()
                        FloatingViewManager.UrlConfig.setNewcomerShowing(false)
                    }
                    R.id.tv_withdraw -> {
                        dialog?.dismiss()
                        FloatingViewManager.UrlConfig.setNewcomerShowing(false)
                        val bundle = Bundle().apply {
                            putString("type", "Newcomer")
                        }
                        openActivity(WxLoginActivity::class.java, bundle)
                    }
                }
            }
        }, coin)
    }

    private fun showPopup() {
        // Returns early without a window or the anchor view, for example when the fragment is
        // detached.
        if (activity?.window == null) {
            return
        }
        if (view?.findViewById<ImageView>(R.id.tv_more) == null) {
            return
        }
        // Until measured, the WRAP_CONTENT constant is used as the height.
        if(popupHeight==0){
            popupHeight = ConstraintLayout.LayoutParams.WRAP_CONTENT
        }
        popupWindow?.height = popupHeight
        popupWindow?.showAsDropDown(requireView().findViewById<ImageView>(R.id.tv_more))
    }


    /**
     * Becoming visible in a pager runs the onResume refresh directly, on top of the normal
     * lifecycle call.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onResume()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the timer so its callbacks do not reach views that are being destroyed.
        stopRedBoxCountDown()
    }

    /**
     * Turns the remaining seconds into a one-second countdown; for example, 90 gives 90000 ms with
     * a tick every 1000 ms. Zero or below makes the box openable at once.
     */
    private fun startRedBoxCountDown(surplusSeconds: Long) {
        if (surplusSeconds > 0) {
            if(requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox).visibility!=View.VISIBLE){
                requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox).visibility = View.VISIBLE
            }
            // Any previous animation and timer are cleared first, so a second task message leaves
            // only one timer running.
            stopRedBoxAnimation()
            stopRedBoxCountDown()
            redBoxCountDown = CountDownTimerSupport(surplusSeconds * 1000, 1000)
            requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox).isClickable = false

            redBoxCountDown?.setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onFinish() {
                    // The timer can outlive the fragment's attachment, so each callback checks
                    // isAdded and a live activity before touching views.
                    if (isAdded && activity != null && !activity!!.isFinishing) {
                        requireView().findViewById<TextView>(R.id.tv_fragment_main_redbox).text = "可拆开"
                        requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox).isClickable = true
                        playRedBoxTada(requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox))
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    // The toInt conversion holds for countdowns under Int.MAX_VALUE milliseconds,
                    // about 24.8 days.
                    if (isAdded && activity != null && !activity!!.isFinishing) {
                        requireView().findViewById<TextView>(R.id.tv_fragment_main_redbox).text =
                            TimeUtils.formatCountdown(millisUntilFinished.toInt())
                    }
                }

            })
            redBoxCountDown?.start()
        } else {
            requireView().findViewById<TextView>(R.id.tv_fragment_main_redbox).text = "可拆开"
            requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox).isClickable = true
            playRedBoxTada(requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox))
        }
    }


    private fun stopPulseAnimation() {
        // Safe to call when no pulse is running; the field is nulled so the next start begins
        // fresh.
        pulseAnimation?.stop()
        pulseAnimation = null

    }

    private fun stopRedBoxCountDown() {
        // The listener is removed as well as the timer stopped, so no late tick or finish reaches
        // this fragment.
        redBoxCountDown?.stop()
        redBoxCountDown?.setOnCountDownTimerListener(null)
        redBoxCountDown = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached only here, so callbacks can still arrive between onDestroyView
        // and onDestroy.
        homePresenter.detachView()
    }

    /**
     * Hiding and showing the fragment run the same pause and resume logic as the lifecycle, so the
     * reading timer and refresh follow visibility.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        // Only logged-in users have the news timer started in onResume, so only they stop it and
        // the pulse here.
        if (UserManager.getInstance().isLogin) {
            NewsTimeManager.getInstanceLazy().stop()
            stopPulseAnimation()
        }
    }

    /**
     * Stops any earlier pulse first, then runs a 600 ms pulse on bv without end.
     */
    private fun startPulseAnimation() {
        stopPulseAnimation()
        pulseAnimation = YoYo.with(Techniques.Pulse).duration(600).repeat(YoYo.INFINITE).playOn(requireView().findViewById<View>(R.id.bv))
    }
    private fun reloadNews(){
        // Reads the local tab list again and indexes it with selectedTab, so this list must match
        // channels in order and size.
        requireView().findViewById<BrowserLayout>(R.id.browser).loadUrl(LocalNewsManager.buildBaiduUrl(LocalNewsManager.getLocalNewsTabs()[selectedTab].channelId.toString()))

    }
    override fun onResume() {
        super.onResume()
        // Refreshing happens only while tab 0 is the current main tab.
        if (AppState.currentTab != 0) {
            return
        }

        // onResume can arrive from the lifecycle, setUserVisibleHint and onHiddenChanged. A true
        // result from ClickUtils.isFastClick, keyed by the browser view id, ends this call early.
        if (ClickUtils.isFastClick(requireView().findViewById<BrowserLayout>(R.id.browser).id)) {
            return
        }
        // A non-empty openId triggers the refresh; an empty one makes the presenter clear its
        // tasks instead.
        if (!TextUtils.isEmpty(userManager?.openId)) {
            // After 200 ms the bubble text and the CountDownVideoView red box are set from
            // newsRewardReady. The pulse restarts in both branches.
            Handler(Looper.getMainLooper()).postDelayed({
                if (AppState.newsRewardReady) {
                    requireView().findViewById<TextView>(R.id.tv_bubble).text = "点击领取金币"
                    startPulseAnimation()
                    requireView().findViewById<CountDownVideoView>(R.id.cdvvYilanTime).showRedbox()
                } else {
                    requireView().findViewById<TextView>(R.id.tv_bubble).text = "阅读任意一篇"
                    startPulseAnimation()
                    requireView().findViewById<CountDownVideoView>(R.id.cdvvYilanTime).stopRedbox()
                }
            }, 200)

            homePresenter.refreshTasks()
            homePresenter.refreshCoin()
            // Guests load guest data instead. Logged-in users get the one-time guide, the newcomer
            // mark, and the news timer that onPause stops.
            if (!UserManager.getInstance().isLogin) {
                homePresenter.loadGuest()
            } else {
                // 用户引导
                if (!UserManager.getInstance().isGuideShown && isVisibleToUser) {
                    Handler().postDelayed({
                        tipHelper?.showTips(
                            requireView().findViewById<FrameLayout>(R.id.rl_fragment_main_redbox), 1, 291
                        )
                        UserManager.getInstance().isGuideShown = true
                    }, 200)
                }

                // Marking the newcomer dialog as showing stops onUserTaskMsg from offering it to a
                // logged-in user.
                FloatingViewManager.UrlConfig.setNewcomerShowing(true)

                NewsTimeManager.getInstanceLazy().start()
            }
        } else {
            homePresenter.clearTasks()
        }
    }


    /**
     * Layout inflated by BaseFragment; it must contain every view id looked up in this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_main_news
    }
}
