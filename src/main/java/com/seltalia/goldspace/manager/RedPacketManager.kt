/*
 * Shows a floating withdraw box in a corner of a fragment's view. It finds the box by tag, so
 * repeated calls update one box instead of adding more, and removeRedPacketBox takes it out again.
 * Both calls do nothing when the fragment's view is null or is not a ViewGroup.
 */
package com.seltalia.goldspace.manager

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/** A floating withdraw box on a fragment's view: the cash, the progress, and a tap action. */
class RedPacketManager private constructor() {
    private val tag = "red_packet_box"

    fun showRedPacketBox(fragment: Fragment, cash: String, complete: String, max: String, status: Boolean, onClick: () -> Unit) {
        val root = fragment.view as? ViewGroup ?: return
        val box = root.findViewWithTag<TextView>(tag) ?: TextView(fragment.requireContext()).also {
            it.tag = tag
            // The layout params are FrameLayout's, placing the box at the end and bottom of the
            // root.
            root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
        }
        // With cash "0.3", complete "2" and max "5", the text reads 提现0.3元 (2/5).
        box.text = "提现${cash}元 ($complete/$max)"
        box.isSelected = status
        // Replaces the previous listener on each call, so only the latest onClick runs.
        box.setOnClickListener { onClick() }
    }

    fun removeRedPacketBox(fragment: Fragment) {
        val root = fragment.view as? ViewGroup ?: return
        root.findViewWithTag<TextView>(tag)?.let { root.removeView(it) }
    }

    companion object {
        private val single by lazy { RedPacketManager() }

        fun getInstanceLazy() = single
    }
}
