/*
 * Shows a reward pop-up whose title, message and button action depend on userStatus, with
 * coinAmount filled into the message; both are read from the launch bundle. While it is open,
 * FloatingViewManager is told a dialog is showing, and this is cleared again in onDestroy. The
 * back key is swallowed, so back does not close it.
 */
package com.seltalia.goldspace.ui.activitys

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.seltalia.goldspace.R
import com.seltalia.goldspace.common.FloatingViewManager
import com.seltalia.goldspace.manager.DataManager
import com.seltalia.goldspace.ui.activitys.base.BaseActivity
import com.seltalia.library.base.BaseAppCompatActivity

import kotlinx.android.synthetic.main.activity_newcomer.*

import lib.base.app.core.utils.ClickUtils

/**
 * 新客 / 老客 福利dialog
 */
class NewcomerActivity : BaseActivity(), View.OnClickListener {

    override fun getTransitionMode(): BaseAppCompatActivity.TransitionMode {
        return BaseAppCompatActivity.TransitionMode.SCALE
    }

    /**
     * Both default to 0 when the bundle or its keys are absent, which selects the newcomer branch.
     */
    private var coinAmount = 0
    private var userStatus = 0

    override fun getBundleExtras(bundle: Bundle?) {
        super.getBundleExtras(bundle)
        if (bundle != null) {
            coinAmount = bundle.getInt("main_cur_coin", 0)
            userStatus = bundle.getInt("main_newuser_status", 0)
        }
    }

    override fun finish() {
        super.finish()
        // Scale-out on exit mirrors the SCALE transition used on opening.
        overridePendingTransition(0, R.anim.scale_out)
    }

    override fun initData() {
        FloatingViewManager.setDialogShowing(true)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Statuses 1 and 2 show the same text and differ only in the carrier requested on click;
        // any other value keeps the layout's own text.
        if (userStatus == 0) {
            textView4.text = "超级金币奖励"
            tv_icon.text = "恭喜您,获得${coinAmount}金币\n新人奖励，快去提现吧!"
        } else if (userStatus == 1) {
            textView4.text = "天降红包"
            tv_icon.text = "恭喜您\n获得${coinAmount}金币幸运奖励!"
        } else if (userStatus == 2) {
            textView4.text = "天降红包"
            tv_icon.text = "恭喜您\n获得${coinAmount}金币幸运奖励!"
        }
        try_onClick.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (ClickUtils.isFastClick(v.id)) {
            return
        }
        when (v.id) {
            R.id.try_onClick -> {
                // Status 0 opens WxLoginActivity and leaves this pop-up open; statuses 1 and 2
                // each load a carrier of their own type and close it; other values do nothing.
                if (userStatus == 0) {
                    openActivity(WxLoginActivity::class.java)
                } else if (userStatus == 1) {
                    val hashMap =
                        hashMapOf<String, Any>("carrierType" to "REWARD_NEWUSER_INNER")
                    DataManager.getInstance().loadCarrier(this, hashMap)
                    finish()
                } else if (userStatus == 2) {
                    val hashMap =
                        hashMapOf<String, Any>("carrierType" to "CASHOUT_ADDCOIN")
                    DataManager.getInstance().loadCarrier(this, hashMap)
                    finish()
                }
            }
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun isApplyStatusBarTranslucency(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_newcomer
    }

    override fun onDestroy() {
        super.onDestroy()
        FloatingViewManager.setDialogShowing(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true for the back key consumes it, so back never closes this screen; other
        // keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }
}
