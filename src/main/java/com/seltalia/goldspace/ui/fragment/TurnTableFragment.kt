/*
 * Sets up a click that starts RedboxEraseActivity without extras; requireView succeeds in initData
 * because BaseFragment calls initData from onViewCreated.
 */
package com.seltalia.goldspace.ui.fragment

import android.view.View
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ui.activitys.RedboxEraseActivity
import com.seltalia.goldspace.ui.fragment.base.BaseFragment

/** The turntable tab; its button opens the red-box page. */
class TurnTableFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_turn_table

    override fun initData() {
        requireView().findViewById<View>(R.id.tv_turn_table_go).setOnClickListener {
            openActivity(RedboxEraseActivity::class.java)
        }
    }
}
