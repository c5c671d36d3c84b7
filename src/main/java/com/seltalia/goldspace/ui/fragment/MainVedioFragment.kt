/*
 * Hosts two child video fragments behind a two-tab XTabLayout and shows the user's coin total with
 * a yuan estimate. Tabs are swapped by hiding and showing children in childFragmentManager, with
 * currentFragment always pointing at the visible one. HomePresenter pushes task data into
 * onUserTaskMsg, which toggles the sign-in icon and redraws the coin text. The sign, coin and
 * turntable buttons send logged-out users to WxLoginActivity and others to their feature screens.
 * Hidden-state changes are forwarded to the small-video child and to this fragment's own onPause
 * and onResume.
 */
package com.seltalia.goldspace.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.androidkun.xtablayout.XTabLayout
import com.seltalia.goldspace.R
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.core.presenter.HomePresenter
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.model.LuckBean
import com.seltalia.goldspace.mvp.model.UserTaskMsgBean
import com.seltalia.goldspace.mvp.model.WithdrawItemBean
import com.seltalia.goldspace.mvp.view.VedioView
import com.seltalia.goldspace.ui.activitys.MainActivity
import com.seltalia.goldspace.ui.activitys.WithdrawActivity
import com.seltalia.goldspace.ui.activitys.WrapperActivity
import com.seltalia.goldspace.ui.activitys.WxLoginActivity
import com.seltalia.goldspace.ui.fragment.base.BaseFragment
import com.seltalia.goldspace.ui.widgets.seekbar.BubbleUtils
import com.seltalia.goldspace.utils.SpanUtils

import kotlinx.android.synthetic.main.fragment_main_mainvedio.*

import java.math.BigDecimal

class MainVedioFragment : BaseFragment(), XTabLayout.OnTabSelectedListener, VedioView,
    View.OnClickListener {
    private var shortVedioFragment: Fragment? = null
    private var smallVedioFragment: Fragment? = null

    /**
     * Starts as the short-video child set in initView; switchFragment dereferences it with !!, so
     * initView must run before any tab switch.
     */
    private var currentFragment: Fragment? = null
    /**
     * This fragment's own selected tab index, distinct from AppState.currentTab checked in
     * onResume.
     */
    private var currentTab: Int = 0
    private val homePresenter by lazy { HomePresenter() }

    override fun getLayoutId() = R.layout.fragment_main_mainvedio
    /**
     * Selecting the visible fragment again returns early. Otherwise the current child is hidden,
     * and the target is shown if it is already added or its tag exists, or added under the tag if
     * not. commitAllowingStateLoss lets a switch commit even after the host's state is saved.
     */
    private fun switchFragment(
        manager: FragmentManager,
        fragment: Fragment,
        tag: String
    ) {
        if (currentFragment == fragment) return
        val transaction = manager.beginTransaction()
        if (fragment.isAdded || manager.findFragmentByTag(tag) != null)
            transaction.hide(currentFragment!!).show(fragment).commitAllowingStateLoss()
        else
            transaction.hide(currentFragment!!).add(R.id.fragment_container, fragment, tag)
                .commitAllowingStateLoss()
        currentFragment = fragment
    }

    override fun releaseRedPacket() {
    }

    override fun onWithdrawItemLoaded(data: WithdrawItemBean) {
    }

    override fun onLuckLoaded(bean: LuckBean?) {
    }

    override fun onUserTaskMsg(data: UserTaskMsgBean) {
        if (data.isToSignPage()) {
            iv_sign.visibility = View.VISIBLE
        }else {
            iv_sign.visibility = View.GONE
        }
        val coin = UserManager.getInstance().getCoin()
        val bigDecimal = BigDecimal(coin)
        // Coins are divided by 10000 and cut, not rounded, to two decimals: 12345 coins give
        // 1.2345, shown as "12345≈1.23元" with the count at 26sp and the estimate at 14sp.
        val num = bigDecimal.divide(BigDecimal("10000")).setScale(2, BigDecimal.ROUND_DOWN).toString()
        val span = SpanUtils()
        span.append(bigDecimal.toString())
        span.setFontSize(BubbleUtils.sp2px(26))
        span.append("≈${num}元")
        span.setFontSize(BubbleUtils.sp2px(14))
        tv_coin.text = span.create()
    }


    override fun resetRedBoxView() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun initView() {
        if (shortVedioFragment == null)
            shortVedioFragment = ShortVedioFragment()
        // The first child is added without a tag, so later lookups by "FRAGMENT_TAG_SHORT_VEDIO"
        // miss it and rely on isAdded instead.
        if (!shortVedioFragment!!.isAdded) {
            //切换fragment
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_container, shortVedioFragment!!)
                .commitAllowingStateLoss()
            currentFragment = shortVedioFragment
        }
        xtFragmentVedio.setxTabDisplayNum(2)
        val tab = xtFragmentVedio.newTab()
        tab.setText("短视频")
        val tab1 = xtFragmentVedio.newTab()
        tab1.setText("小视频")
        xtFragmentVedio.addTab(tab)
        xtFragmentVedio.addTab(tab1)
        xtFragmentVedio.addOnTabSelectedListener(this)
    }

    override fun initData() {
        homePresenter.attachView(this)
        iv_sign.setOnClickListener(this)
        iv_turn_table.setOnClickListener(this)
        tv_coin.setOnClickListener(this)
        initView()
    }

    override fun onTabUnselected(tab: XTabLayout.Tab) {

    }

    override fun onTabReselected(tab: XTabLayout.Tab) {

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_sign->{
                if (!UserManager.getInstance().isLogin()){
                    openActivity(WxLoginActivity::class.java)
                }else{
                    val bundle = Bundle()
                    bundle.putInt("wrapper_type", 4)
                    openActivity(WrapperActivity::class.java, bundle)
                }
            }
            R.id.tv_coin->{
                if (!UserManager.getInstance().isLogin()){
                    openActivity(WxLoginActivity::class.java)
                }else{
                    val bundle = Bundle()
                    bundle.putBoolean("WITHDRAW_CASH_SHOW",true)
                    openActivity(WithdrawActivity::class.java,bundle)
                }
            }
            // The cast assumes the host is MainActivity; any other host throws ClassCastException.
            R.id.iv_turn_table->{
                if (!UserManager.getInstance().isLogin()){
                    openActivity(WxLoginActivity::class.java)
                }else{
                    (activity as MainActivity).showTurnTableFragment()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        homePresenter.detachView()
    }

    override fun onTabSelected(tab: XTabLayout.Tab) {
        when (tab.position) {
            0 -> {
                if (shortVedioFragment == null)
                    shortVedioFragment = ShortVedioFragment()
                switchFragment(
                    childFragmentManager,
                    shortVedioFragment!!, "FRAGMENT_TAG_SHORT_VEDIO"
                )

                // Returning to the short tab also reloads the small-video child's web content, but
                // only once that child has been created.
                refreshSmallVedio()
            }

            1 -> {
                if (smallVedioFragment == null) {
                    smallVedioFragment = SmallVedioFragment()
                }
                switchFragment(childFragmentManager, smallVedioFragment!!,
                    "FRAGMENT_TAG_SMALL_VEDIO")
            }
        }
        currentTab = tab.position
    }

    /**
     * Calls onPause directly on the visible child rather than through a lifecycle transition.
     */
    fun pauseVideo() = currentFragment?.onPause()

    fun refreshSmallVedio() {
        if (smallVedioFragment != null) {
            (smallVedioFragment as SmallVedioFragment).reloadWeb()
        }
    }

    /**
     * Selecting tab 1 goes through the listener added in initView, so onTabSelected runs for
     * position 1 unless that tab is already selected.
     */
    fun selectSmallVedioTab() {
        val tab =  xtFragmentVedio.getTabAt(1)
        tab?.select()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // The hidden state reaches the small-video child only while its tab is current, because a
        // hidden child is already out of view.
        if (currentTab == 1) {
            smallVedioFragment?.onHiddenChanged(hidden)
        }
        if (hidden){
            onPause()
        }else{
            onResume()
        }
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Reads the app-wide AppState.currentTab, not this fragment's currentTab. Since
        // onHiddenChanged calls onResume when shown, the task refresh also runs each time this
        // fragment is unhidden.
        if (AppState.currentTab == 1){
            homePresenter.refreshTasks()
        }
    }
}
