/*
 * Sets up the walk and invite entries in initData. It redraws the name and coin text from
 * UserManager each time the tab becomes visible.
 */
package com.seltalia.goldspace.ui.fragment

import android.widget.TextView
import com.seltalia.goldspace.R
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.ui.activitys.InviteFriendsActivity
import com.seltalia.goldspace.ui.activitys.WalkActivity
import com.seltalia.goldspace.ui.fragment.base.BaseFragment

/** The "my" tab: the user's name and coins, and the walk and invite pages. */
class MyFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_my

    override fun initData() {
        requireView().findViewById<TextView>(R.id.tv_my_walk).setOnClickListener { openActivity(WalkActivity::class.java) }
        requireView().findViewById<TextView>(R.id.tv_my_invite).setOnClickListener { openActivity(InviteFriendsActivity::class.java) }
    }

    override fun onResume() {
        super.onResume()
        showUser()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Tabs switched by hide and show do not receive onResume, so the unhide path refreshes the
        // text as well.
        if (!hidden) showUser()
    }

    private fun showUser() {
        val user = UserManager.getInstance()
        // Shows mobile when wxName is empty.
        requireView().findViewById<TextView>(R.id.tv_my_name).text = user.wxName.ifEmpty { user.mobile }
        requireView().findViewById<TextView>(R.id.tv_my_coin).text = "金币：${user.coin}"
    }
}
