/*
 * Builds a one-button dialog over dialog_bonus, with setters for the title, the content and the
 * button text, and a toggle for the close control.
 */
package com.seltalia.goldspace.ui.widgets

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.seltalia.goldspace.R

/**
 * A titled message with one button (btn_submit), which goes to the listener.
 */
class BonusDialog(activity: Activity, listener: DialogListener, cancelable: Boolean) :
    Dialog(activity, R.style.DialogTheme) {

    init {
        // The layout is set first so the findViewById calls below find its views.
        setContentView(R.layout.dialog_bonus)
        setCancelable(cancelable)
        // Uses the single-argument onClick; the dialog stays open unless the listener dismisses
        // it.
        findViewById<View>(R.id.btn_submit).setOnClickListener { listener.onClick(it) }
        findViewById<View>(R.id.tv_close).setOnClickListener { dismiss() }
    }

    fun canClose(close: Boolean) {
        findViewById<View>(R.id.tv_close).visibility = if (close) View.VISIBLE else View.GONE
    }

    /**
     * Overridden to write into tv_title instead of the window title.
     */
    override fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setContent(content: String) {
        findViewById<TextView>(R.id.tv_content).text = content
    }

    fun setBtnStr(text: String) {
        findViewById<TextView>(R.id.btn_submit).text = text
    }
}
