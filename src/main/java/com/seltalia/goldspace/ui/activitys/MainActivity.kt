/*
 * Hosts a five-tab bottom bar in which each tab is backed by a fragment. Each fragment is created
 * lazily, kept in its own field, and swapped into content_layout by hiding the current one and
 * then showing or adding the target. initData picks the starting tab from the login state, wires
 * the tab clicks and starts the device-id lookup. Tab clicks, the "type" extra in onNewIntent and
 * the public show methods all run through the show methods, which send every tab except news to
 * login first, set AppState.currentTab, push a visibility flag to each existing fragment and
 * update which tab views are selected. The mpv_bg overlay shows tips requested through
 * maskListener and is dismissed by the next press in dispatchTouchEvent.
 */
package com.seltalia.goldspace.ui.activitys

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.seltalia.goldspace.R
import com.seltalia.goldspace.WenshuApplication
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.manager.DataManager
import com.seltalia.goldspace.manager.NewsTimeManager
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.ui.activitys.base.BaseActivity
import com.seltalia.goldspace.ui.fragment.MainVedioFragment
import com.seltalia.goldspace.ui.fragment.MyFragment
import com.seltalia.goldspace.ui.fragment.NewsFragment
import com.seltalia.goldspace.ui.fragment.TasksFragment
import com.seltalia.goldspace.ui.fragment.TurnTableFragment
import com.seltalia.goldspace.ui.fragment.base.BaseFragment
import com.seltalia.goldspace.ui.widgets.MaskPierceView
import com.seltalia.oaid.MiitHelper
import com.seltalia.tanzhi.tips.IFloatTipsHelper
import lib.base.app.core.utils.ClickUtils

class MainActivity : BaseActivity(), View.OnClickListener{
    private var newsFragment: BaseFragment? = null
    private var tasksFragment: BaseFragment? = null
    private var myFragment: BaseFragment? = null
    private var turnTableFragment: BaseFragment? = null
    private var mainVideoFragment: BaseFragment? = null
    /**
     * The fragment that switchFragment hides next; switchFragment needs it non-null, and
     * initDefaultFragment sets it only when it adds its starting fragment.
     */
    private var currentFragment: BaseFragment? = null
    /**
     * Wall-clock milliseconds of the last back press that showed the exit toast; it starts at 0,
     * so the first press always shows the toast.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Set from outside through setPendingMaskView and used up by the next ACTION_DOWN in
     * dispatchTouchEvent, which turns it into a mask tip.
     */
    private var pendingMaskView: View? = null
    /**
     * Seconds value compared with NewsTimeManager.elapsedSeconds in reportStayTime; it is only
     * nonzero for the moment between the assignment and the upload.
     */
    private var lastReportTime = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
    fun setPendingMaskView(view: View?) {
        pendingMaskView = view
    }
    private var audioManager: AudioManager? = null
    /**
     * DataManager is initialised before the first fragment is created and added, and the tab
     * listeners are wired after it, so a tab click cannot reach switchFragment before
     * currentFragment exists in the normal flow.
     */
    override fun initData() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        DataManager.getInstance().init()
        initDefaultFragment()
        findViewById<LinearLayout>(R.id.tab_rl_one).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.tab_rl_three).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.tab_rl_two).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.tab_rl_four).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.tab_rl_five).setOnClickListener(this)
        val userManager = UserManager.getInstance()
        // The event upload runs only when a user id is stored; with an empty or missing id it is
        // skipped.
        if (!TextUtils.isEmpty(userManager.getUserId())) {
            DataManager.getInstance().uploadEvent("", "", 4)
        }
        initDeviceIds()
    }
    /**
     * Passed to NewsFragment and TasksFragment through setTipHelper and also called directly by
     * dispatchTouchEvent; type 1 shows the mask around the given view, and any other type reaches
     * updateMask with a null view and false, which hides the mask.
     */
    private val maskListener: IFloatTipsHelper = object : IFloatTipsHelper {
        override fun showTips(view: View, type: Int, radius: Int) {
            updateMask(
                if (type == 1) view else null,
                type == 1,
                radius
            )
        }

        // A radius of -1 marks the default tip, as opposed to the caller-supplied radius in
        // showTips.
        override fun hideTips(view: View?, type: Int) {
            updateMask(
                if (type == 1) view else null,
                type == 1, -1
            )
        }
    }
    /**
     * The parameter shadows the pendingMaskView field, so this method never changes the field.
     * Touch hold-up is switched off on every call, and the overlay becomes visible only when the
     * view is non-null and showMask is true; otherwise it is hidden.
     */
    private fun updateMask(pendingMaskView: View?, showMask: Boolean, radius: Int) {
        findViewById<MaskPierceView>(R.id.mpv_bg).setHoldUpTouch(false)
        if (pendingMaskView != null && showMask) {
            findViewById<MaskPierceView>(R.id.mpv_bg).isVisible = true
            findViewById<MaskPierceView>(R.id.mpv_bg).setView(pendingMaskView, 10f, radius)
        } else {
            findViewById<MaskPierceView>(R.id.mpv_bg).isVisible = false
        }
    }

    /**
     * Exceptions thrown while building MiitHelper or starting the lookup are printed and
     * swallowed, so initData still finishes; the id itself arrives later through deviceIdCallback.
     */
    private fun initDeviceIds() {
        try {
            // deviceIdCallback is a property initialiser that runs during construction, so it is
            // already set when initData calls this later.
            val miitHelper = MiitHelper(deviceIdCallback)
            miitHelper.initDeviceIds(WenshuApplication.getContext())
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * The OAID arrives through this callback, so WenshuApplication.OAID keeps its earlier value
     * until it fires.
     */
    private val deviceIdCallback = object : MiitHelper.IdsCallback {
        override fun OnIdsAvalid(ids: String) {
            WenshuApplication.OAID = ids
        }
    }

    /**
     * Calls within the ClickUtils interval for tab_rl_one are dropped. An upload happens only
     * when elapsedSeconds exceeds lastReportTime by more than 10, e.g. 0 and 11 uploads 11.
     */
    private fun reportStayTime() {
        if (ClickUtils.isFastClick(findViewById<LinearLayout>(R.id.tab_rl_one))) {
            return
        }
        // Example: with elapsedSeconds at 25 and lastReportTime at 0, 25 - 0 > 10, so 25 is
        // uploaded; at 10 nothing is sent.
        if (
            NewsTimeManager.getInstanceLazy().elapsedSeconds
            - lastReportTime
            > 10
        ) {
            lastReportTime = NewsTimeManager.getInstanceLazy().elapsedSeconds
            DataManager.getInstance().uploadNewsTime(lastReportTime)
            // Resetting to 0 right after the upload means every later check compares the full
            // elapsedSeconds with 10.
            lastReportTime = 0
        }
    }

    /**
     * A logged-in user starts on the tasks tab (currentTab 3); anyone else starts on news
     * (currentTab 0). Only the fragment for that tab is created, and it is added without a tag, so
     * later switches to it go through switchFragment's hide/show branch because it is already
     * added.
     */
    private fun initDefaultFragment() {
        val userManager = UserManager.getInstance()
        val userLogin = userManager.isLogin()
        if (userLogin) {
            if (tasksFragment == null) {
                tasksFragment = TasksFragment()
                (tasksFragment as TasksFragment).setTipHelper(maskListener)
            }
        } else {
            if (newsFragment == null) {
                newsFragment = NewsFragment()
                (newsFragment as NewsFragment).setTipHelper(maskListener)
            }
        }
        if (userLogin) {
            AppState.currentTab = 3
            newsFragment?.setVisibleToUser(false)
            turnTableFragment?.setVisibleToUser(false)
            tasksFragment?.setVisibleToUser(true)
            mainVideoFragment?.setVisibleToUser(false)
            myFragment?.setVisibleToUser(false)
            // tasksFragment was created just above when it was missing, so the non-null assertion
            // holds here; the views, the add and currentFragment are all skipped if it is already
            // added.
            if (!tasksFragment!!.isAdded) {
                findViewById<ImageView>(R.id.tab_iv_one).isSelected = false
                findViewById<TextView>(R.id.tab_tv_one).isSelected = false
                findViewById<ImageView>(R.id.tab_iv_two).isSelected = false
                findViewById<TextView>(R.id.tab_tv_two).isSelected = false
                findViewById<ImageView>(R.id.tab_iv_four).isSelected = true
                findViewById<TextView>(R.id.tab_tv_four).isSelected = true
                findViewById<ImageView>(R.id.tab_iv_five).isSelected = false
                findViewById<TextView>(R.id.tab_tv_five).isSelected = false
                // iv_first_selected is selected together with the tasks tab, which matches
                // showTasksFragment.
                findViewById<ImageView>(R.id.iv_first_selected).isSelected = true
                supportFragmentManager.beginTransaction().add(
                    R.id.content_layout,
                    tasksFragment!!
                ).commitAllowingStateLoss()
                currentFragment = tasksFragment
            }
        } else {
            AppState.currentTab = 0
            newsFragment?.setVisibleToUser(true)
            turnTableFragment?.setVisibleToUser(false)
            tasksFragment?.setVisibleToUser(false)
            mainVideoFragment?.setVisibleToUser(false)
            myFragment?.setVisibleToUser(false)
            if (!newsFragment!!.isAdded) {
                findViewById<ImageView>(R.id.tab_iv_one).isSelected = true
                findViewById<TextView>(R.id.tab_tv_one).isSelected = true
                findViewById<ImageView>(R.id.tab_iv_two).isSelected = false
                findViewById<TextView>(R.id.tab_tv_two).isSelected = false
                findViewById<ImageView>(R.id.tab_iv_four).isSelected = false
                findViewById<TextView>(R.id.tab_tv_four).isSelected = false
                findViewById<ImageView>(R.id.tab_iv_five).isSelected = false
                findViewById<TextView>(R.id.tab_tv_five).isSelected = false
                supportFragmentManager.beginTransaction().add(
                    R.id.content_layout,
                    newsFragment!!
                ).commitAllowingStateLoss()
                currentFragment = newsFragment
            }
        }
    }

    /**
     * Returns early when the target is already current. A target that is not added and has no
     * fragment under its tag is hidden-then-added with that tag; otherwise the current fragment is
     * hidden and the target shown. Example: the first switch from news to video adds video under
     * FRAGMENT_TAG_TWO, and a later switch back to video only shows it.
     */
    private fun switchFragment(fragmentManager: FragmentManager, to: BaseFragment,tag: String) {
        if (currentFragment === to) {
            return
        }
        val transaction = fragmentManager
            .beginTransaction()
        if (!to.isAdded
            && fragmentManager.findFragmentByTag(tag) == null
        ) {
            // currentFragment must be non-null here, or the assertion throws before any
            // transaction is committed.
            transaction.hide(currentFragment!!).add(
                R.id.content_layout,
                to,
                tag
            ).commitAllowingStateLoss()
        } else {
            transaction.hide(
                currentFragment!!
            ).show(to).commitAllowingStateLoss()
        }
        // Running the commit at once means isAdded is already true on the next call, so a quick
        // second switch does not try to add the same fragment again.
        supportFragmentManager.executePendingTransactions()
        currentFragment = to
    }

    /**
     * The only show method without a login check, so news is always reachable; the fragment gets
     * maskListener on creation so it can request tips.
     */
    fun showNewsFragment() {
        AppState.currentTab = 0

        if (newsFragment == null) {
            newsFragment = NewsFragment()
            (newsFragment as NewsFragment).setTipHelper(maskListener)
        }
        newsFragment?.setVisibleToUser(true)
        turnTableFragment?.setVisibleToUser(false)
        tasksFragment?.setVisibleToUser(false)
        mainVideoFragment?.setVisibleToUser(false)
        myFragment?.setVisibleToUser(false)
        // Cleared before the switch, whereas showTurnTableFragment and showMyFragment clear it
        // after; this ordering does not affect which fragment is shown.
        findViewById<ImageView>(R.id.iv_first_selected).isSelected = false
        switchFragment(supportFragmentManager, newsFragment!!, "FRAGMENT_TAG_ONE")
        findViewById<ImageView>(R.id.tab_iv_one).isSelected = true
        findViewById<TextView>(R.id.tab_tv_one).isSelected = true
        findViewById<ImageView>(R.id.tab_iv_two).isSelected = false
        findViewById<TextView>(R.id.tab_tv_two).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_four).isSelected = false
        findViewById<TextView>(R.id.tab_tv_four).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_five).isSelected = false
        findViewById<TextView>(R.id.tab_tv_five).isSelected = false
    }

    /**
     * Delegates to showVideoFragment without the refreshVideoFragment call that the onNewIntent
     * path adds.
     */
    fun openVideoTab() {
        showVideoFragment()
    }

    fun showVideoFragment() {
        val userManager = UserManager.getInstance()
        // When the user is not logged in, the login screen opens and the method returns, so
        // currentTab, the fragments and the tab views stay as they were.
        if (!userManager.isLogin()) {
            openActivity(WxLoginActivity::class.java)
            return
        }
        AppState.currentTab = 1
        if (mainVideoFragment == null) {
            mainVideoFragment = MainVedioFragment()
        }
        newsFragment?.setVisibleToUser(false)
        turnTableFragment?.setVisibleToUser(false)
        tasksFragment?.setVisibleToUser(false)
        mainVideoFragment?.setVisibleToUser(true)
        myFragment?.setVisibleToUser(false)
        findViewById<ImageView>(R.id.iv_first_selected).isSelected = false

        switchFragment(supportFragmentManager, mainVideoFragment!!, "FRAGMENT_TAG_TWO")
        findViewById<ImageView>(R.id.tab_iv_one).isSelected = false
        findViewById<TextView>(R.id.tab_tv_one).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_two).isSelected = true
        findViewById<TextView>(R.id.tab_tv_two).isSelected = true
        findViewById<ImageView>(R.id.tab_iv_four).isSelected = false
        findViewById<TextView>(R.id.tab_tv_four).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_five).isSelected = false
        findViewById<TextView>(R.id.tab_tv_five).isSelected = false
    }

    /**
     * Does nothing if the video fragment was never created; the cast is needed because the field
     * is typed as BaseFragment.
     */
    private fun refreshVideoFragment() {
        mainVideoFragment?.let {
            (it as MainVedioFragment).selectSmallVedioTab()
        }
    }

    /**
     * Called before every tab switch except the video tab itself; does nothing while
     * mainVideoFragment is null.
     */
    fun pauseVideoFragment() {
        mainVideoFragment?.let {
            (it as MainVedioFragment).pauseVideo()
        }
    }

    /**
     * Unlike the other show methods, this one leaves every tab image and label handled here
     * unselected.
     */
    fun showTurnTableFragment() {
        val userManager = UserManager.getInstance()
        if (!userManager.isLogin()) {
            openActivity(WxLoginActivity::class.java)
            return
        }
        AppState.currentTab = 2
        if (turnTableFragment == null) {
            turnTableFragment = TurnTableFragment()
        }
        newsFragment?.setVisibleToUser(false)
        turnTableFragment?.setVisibleToUser(true)
        tasksFragment?.setVisibleToUser(false)
        mainVideoFragment?.setVisibleToUser(false)
        myFragment?.setVisibleToUser(false)

        switchFragment(supportFragmentManager, turnTableFragment!!, "FRAGMENT_TAG_THREE")
        findViewById<ImageView>(R.id.iv_first_selected).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_one).isSelected = false
        findViewById<TextView>(R.id.tab_tv_one).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_two).isSelected = false
        findViewById<TextView>(R.id.tab_tv_two).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_four).isSelected = false
        findViewById<TextView>(R.id.tab_tv_four).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_five).isSelected = false
        findViewById<TextView>(R.id.tab_tv_five).isSelected = false
    }

    /**
     * Also reached from onNewIntent with "FRAGMENT_TAG_FOUR"; the fragment gets maskListener when
     * it is created, the same as in initDefaultFragment.
     */
    fun showTasksFragment() {
        val userManager = UserManager.getInstance()
        if (!userManager.isLogin()) {
            openActivity(WxLoginActivity::class.java)
            return
        }
        AppState.currentTab = 3
        if (tasksFragment == null) {
            tasksFragment = TasksFragment()
            (tasksFragment as TasksFragment).setTipHelper(maskListener)
        }
        newsFragment?.setVisibleToUser(false)
        turnTableFragment?.setVisibleToUser(false)
        tasksFragment?.setVisibleToUser(true)
        mainVideoFragment?.setVisibleToUser(false)
        myFragment?.setVisibleToUser(false)
        findViewById<ImageView>(R.id.iv_first_selected).isSelected = true

        switchFragment(supportFragmentManager, tasksFragment!!, "FRAGMENT_TAG_FOUR")
        findViewById<ImageView>(R.id.tab_iv_one).isSelected = false
        findViewById<TextView>(R.id.tab_tv_one).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_two).isSelected = false
        findViewById<TextView>(R.id.tab_tv_two).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_four).isSelected = true
        findViewById<TextView>(R.id.tab_tv_four).isSelected = true
        findViewById<ImageView>(R.id.tab_iv_five).isSelected = false
        findViewById<TextView>(R.id.tab_tv_five).isSelected = false
    }

    /**
     * Private and reached only from tab_rl_five; onNewIntent has no case for FRAGMENT_TAG_FIVE.
     */
    private fun showMyFragment() {
        val userManager = UserManager.getInstance()
        if (!userManager.isLogin()) {
            openActivity(WxLoginActivity::class.java)
            return
        }
        AppState.currentTab = 4
        if (myFragment == null) {
            myFragment = MyFragment()
        }
        newsFragment?.setVisibleToUser(false)
        turnTableFragment?.setVisibleToUser(false)
        tasksFragment?.setVisibleToUser(false)
        mainVideoFragment?.setVisibleToUser(false)
        myFragment?.setVisibleToUser(true)

        switchFragment(supportFragmentManager, myFragment!!, "FRAGMENT_TAG_FIVE")
        findViewById<ImageView>(R.id.iv_first_selected).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_one).isSelected = false
        findViewById<TextView>(R.id.tab_tv_one).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_two).isSelected = false
        findViewById<TextView>(R.id.tab_tv_two).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_four).isSelected = false
        findViewById<TextView>(R.id.tab_tv_four).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_five).isSelected = true
        findViewById<TextView>(R.id.tab_tv_five).isSelected = true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent, a missing "type" extra or an unrecognised value leaves the current tab
        // unchanged.
        intent?.let {
            val type = intent.getStringExtra("type")
            type?.let {
                when (type) {
                    "FRAGMENT_TAG_ONE" -> {
                        showNewsFragment()
                    }

                    "FRAGMENT_TAG_TWO" -> {
                        showVideoFragment()
                        // Runs even when showVideoFragment returned early for login, and does
                        // nothing while the video fragment has not been created.
                        refreshVideoFragment()
                    }

                    "FRAGMENT_TAG_THREE" -> {
                        showTurnTableFragment()
                    }

                    "FRAGMENT_TAG_FOUR" -> {
                        showTasksFragment()
                    }
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * Only ACTION_DOWN is intercepted. A pending view from setPendingMaskView turns the next press into the
     * mask tip around that view, with type 1 and radius 292. The view is then cleared and the
     * press is consumed, so nothing underneath receives it.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            if (pendingMaskView != null) {
                findViewById<MaskPierceView>(R.id.mpv_bg).isVisible = false
                maskListener.showTips(
                    pendingMaskView!!,
                    1,
                    292
                )
                pendingMaskView = null
                return true
            }
            // A press while the overlay is showing and no view is pending only hides the overlay;
            // the press is consumed.
            if (findViewById<MaskPierceView>(R.id.mpv_bg).isVisible) {
                findViewById<MaskPierceView>(R.id.mpv_bg).isVisible = false
                return true
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Tabs map as one to news, two to video, three to turn table, four to tasks and five to my.
     * Every tab except two pauses video first, and every tab except one reports stay time after
     * switching; that report shares tab_rl_one's fast-click check.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tab_rl_one -> {
                pauseVideoFragment()
                showNewsFragment()
            }

            R.id.tab_rl_two -> {
                showVideoFragment()
                reportStayTime()
            }

            R.id.tab_rl_three -> {
                pauseVideoFragment()
                showTurnTableFragment()
                reportStayTime()
            }
            R.id.tab_rl_four -> {
                pauseVideoFragment()
                showTasksFragment()
                reportStayTime()
            }
            R.id.tab_rl_five -> {
                pauseVideoFragment()
                showMyFragment()
                reportStayTime()
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after initData.
        hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // References are dropped after super.onDestroy; the fragments themselves stay owned by
        // supportFragmentManager.
        currentFragment = null
        audioManager = null
    }

    /**
     * Returns true for every key code, including those not matched, so the superclass handler is
     * never called. Example for back: a press at 10000 ms shows the toast, a press at 11500 ms
     * (1500 < 2000) exits, and a press at 12500 ms instead would show the toast again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val currentBackPressTime = System.currentTimeMillis()
                if (currentBackPressTime - lastBackPressTime < 2000) {
                    getBaseApplication().exitApp()
                } else {
                    // The toast asks for a second press to exit and appends the app name.
                    showToast("再次点击退出" + getString(R.string.app_name))
                    lastBackPressTime = currentBackPressTime
                }
            }
            KeyEvent.KEYCODE_VOLUME_UP -> {
                // Always adjusts STREAM_MUSIC and shows the system volume UI, whichever stream is
                // currently playing.
                audioManager?.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI
                )
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                audioManager?.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI
                )
                return true
            }
        }
        return true
    }
    /**
     * This method and the two below have empty bodies, so calling them changes no state; the coin
     * argument is not read.
     */
    fun clearPendingState(coin: Int) {
    }
    fun resetPendingState() {
    }

    fun releasePendingState() {

    }
}
