/*
 * Shows a full-screen guide image that slides in from the bottom and closes on any click,
 * animating out with dialog_bottom_out.
 */
package com.seltalia.goldspace.ui.activitys

import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View

import com.seltalia.goldspace.R
import com.seltalia.goldspace.ui.activitys.base.BaseActivity
import com.seltalia.library.base.BaseAppCompatActivity

import kotlinx.android.synthetic.main.activity_moku_guide.*

class MokuGuideActivity : BaseActivity(), View.OnClickListener {
    // Opening uses the bottom transition, paired with the bottom-out animation applied in finish.
    override fun getTransitionMode(): BaseAppCompatActivity.TransitionMode {
        return BaseAppCompatActivity.TransitionMode.BOTTOM
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.dialog_bottom_out)
    }

    override fun hasToolbar() = false

    override fun isApplyStatusBarTranslucency() = true

    override fun getLayoutId() = R.layout.activity_moku_guide

    override fun initData() {
        // Portrait is locked on every API level except Android 8.0 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        initListener()
    }

    private fun initListener() {
        ivMokuGuide.setOnClickListener(this)
    }

    // Every click closes the screen; only the guide image has this listener.
    override fun onClick(v: View?) {
            finish()
    }

}
