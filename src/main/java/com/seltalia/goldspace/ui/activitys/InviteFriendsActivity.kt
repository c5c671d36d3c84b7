/*
 * Shows the invite-friends page, where a logged-in user shares an invite and claims two coin tiers
 * based on how many friends they have validly invited. initData attaches the presenter, styles the
 * header and registers the click listeners. Each onResume with a non-empty token asks the
 * presenter to load data and swaps in a fresh banner ad. The presenter answers through
 * showChallengePageMsg, which stores the bean and fills the counters. onClick later reads that
 * stored bean for the tier coin amounts.
 */
package com.seltalia.goldspace.ui.activitys

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bytedance.msdk.adapter.util.UIUtils
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ad.express.ExpressAds
import com.seltalia.goldspace.ad.express.ExpressCallback
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.model.SonChallengePageMsgBean
import com.seltalia.goldspace.mvp.presenter.InvitePresenter
import com.seltalia.goldspace.mvp.view.InviteView
import com.seltalia.goldspace.ui.activitys.base.BaseActivity
import com.seltalia.goldspace.ui.widgets.ShareDialog
import com.seltalia.goldspace.utils.ViewUtils

class InviteFriendsActivity : BaseActivity(), InviteView, View.OnClickListener {

    /**
     * Created lazily on first use; it is attached in initData and detached in onDestroy, so
     * presenter calls only reach this view in between.
     */
    private val invitePresenter by lazy { InvitePresenter() }

    private val userManager by lazy { UserManager.getInstance() }

    /**
     * Set only by showChallengePageMsg and read by the claim clicks; it stays null until the first
     * presenter response arrives.
     */
    private var challengePageMsg: SonChallengePageMsgBean? = null

    /**
     * Places an express ad for the "CARRIER_SHARE" slot into fl_my_banner; any exception thrown
     * while starting the load is caught and printed, leaving the banner empty.
     */
    private fun loadBannerAd() {
        try {
            ExpressAds.loadMoney(object : ExpressCallback {
                override fun loadSuccess(view: FrameLayout) {
                    // The callback can arrive after the user has left the page, so a finishing
                    // activity is not touched.
                    if (isFinishing) {
                        return
                    }
                    // The image_shredded_hair view is shown only for VIP users, and it is
                    // refreshed each time an ad view arrives.
                    findViewById<ImageView>(R.id.image_shredded_hair).visibility =
                        if (UserManager.getInstance().isVip()) View.VISIBLE else View.GONE
                    view?.let {
                        // A View can have only one parent, so the ad view is detached first;
                        // clearing the container keeps a single banner after repeated loads.
                        ViewUtils.removeFromParent(it)
                        findViewById<FrameLayout>(R.id.fl_my_banner)?.removeAllViews()
                        findViewById<FrameLayout>(R.id.fl_my_banner)?.addView(it)
                    }
                }

                override fun loadFail() {
                }

                // Repeats the work of loadSuccess and returns false on both paths, including after
                // the banner has been added.
                override fun renderSuccess(view: FrameLayout): Boolean {
                    if (isFinishing)
                        return false
                    findViewById<ImageView>(R.id.image_shredded_hair).visibility =
                        if (UserManager.getInstance().isVip()) View.VISIBLE else View.GONE
                    view?.let {
                        ViewUtils.removeFromParent(it)
                        findViewById<FrameLayout>(R.id.fl_my_banner)?.removeAllViews()
                        findViewById<FrameLayout>(R.id.fl_my_banner)?.addView(it)
                    }
                    return false
                }
            }, "CARRIER_SHARE")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Users who are not logged in are sent to WxLoginActivity instead of sharing, and must tap
     * invite again afterwards.
     */
    private fun checkLoginAndShare() {
        if (!userManager.isLogin()) {
            openActivity(WxLoginActivity::class.java)
        } else {
            showShareDialog()
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun initView() {
        findViewById<ConstraintLayout>(R.id.head_bg).background =
            ContextCompat.getDrawable(this, R.drawable.shape_head_bg_intvite)
        findViewById<ImageView>(R.id.iv_left_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_left_icon).setImageResource(R.mipmap.ic_arrow_back_white)
        findViewById<ImageView>(R.id.iv_left_icon).setPadding(
            UIUtils.dp2px(mContext, 18f),
            UIUtils.dp2px(mContext, 18f),
            UIUtils.dp2px(mContext, 18f),
            UIUtils.dp2px(mContext, 18f)
        )
        findViewById<View>(R.id.v_line).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.tv_title).text = "邀请好友"
        findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_get1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_get2).setOnClickListener(this)
        findViewById<Button>(R.id.btn_invite).setOnClickListener(this)
    }

    /**
     * Presenter callback: the bean is kept for onClick, and a disabled tier TextView does not
     * deliver clicks, so a claim only fires when its status flag is true.
     */
    override fun showChallengePageMsg(data: SonChallengePageMsgBean) {
        challengePageMsg = data
        findViewById<TextView>(R.id.tv_invited_info).text = "有效邀请人数：" + data.sur
        findViewById<TextView>(R.id.tv_cash1).text = "" + data.cash1
        findViewById<TextView>(R.id.tv_cash2).text = "" + data.cash2
        findViewById<TextView>(R.id.tv_need1).text = "每次消耗" + data.need1 + "名有效好友"
        findViewById<TextView>(R.id.tv_need2).text = "每次消耗" + data.need2 + "名有效好友"
        findViewById<TextView>(R.id.tv_get1).isEnabled = data.isStatus1
        findViewById<TextView>(R.id.tv_get2).isEnabled = data.isStatus2
    }

    /**
     * The greeting uses the WeChat name when present; otherwise the mobile keeps its first 3 and
     * last 4 characters, e.g. "13812345678" becomes "138****5678".
     */
    private fun showShareDialog() {
        val shareDialog = ShareDialog(this)
        val name = if (userManager.wxName.isNotEmpty()) "Hi,我是" + userManager.wxName
        else {
            var mobile = userManager.mobile
            // Mask the middle digits of the mobile number
            if (mobile.isNotEmpty() && mobile.length > 0) {
                val head = mobile.substring(0, 3)
                val end = mobile.substring(mobile.length - 4, mobile.length)
                mobile = "$head****$end"
            }
            "Hi,我是$mobile"
        }
        val header = userManager.wxHeader
        shareDialog.setShareAvatar(header)
        shareDialog.setShareTitle(name)
        shareDialog.setShareContent("送你一个赚钱的新模式，\r\n快点加入跟我一起赚钱吧")
        shareDialog.setShareMark("识别二维码下载")
        shareDialog.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left_icon -> {
                this.finish()
            }
            R.id.btn_invite -> {
                checkLoginAndShare()
            }
            R.id.tv_get1 -> {
                // Opens the award page with tier 1's coin amount and carrier type "FRIENDS", then
                // asks the presenter to claim tier 1; tier 2 below follows the same order.
                this.openActivity(AwardActivity::class.java, Bundle().apply {
                    putInt("main_cur_coin", challengePageMsg?.coin1!!)
                    putString("main_carrier_type", "FRIENDS")
                })
                invitePresenter.receiveCoin(1)
            }
            R.id.tv_get2 -> {
                this.openActivity(AwardActivity::class.java, Bundle().apply {
                    putInt("main_cur_coin", challengePageMsg?.coin2!!)
                    putString("main_carrier_type", "FRIENDS")
                })
                invitePresenter.receiveCoin(2)
            }
        }
    }

    override fun isApplyStatusBarTranslucency(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_intvite_friends
    }

    /**
     * Runs on every return to the page, such as coming back from login or the award page, so the
     * counts and the banner are refreshed then.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(UserManager.getInstance().token)) {
            invitePresenter.loadData()
            // The previous ad for the slot is released before a new one is requested.
            ExpressAds.releaseMoney("CARRIER_SHARE")
            loadBannerAd()
        }
    }

    /**
     * The presenter is attached before any of its calls, and the UserManager refresh flag is set
     * each time the page is created.
     */
    override fun initData() {
        invitePresenter.attachView(this)
        initView()
        UserManager.getInstance().setRefresh(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        invitePresenter.detachView()
    }

}
