/*
 * Shows a cash amount in a dialog that back presses and outside touches can't cancel, and hands
 * its button click to the given DialogListener. setBtnAnim pulses the button until dismiss stops
 * it.
 */
package com.seltalia.goldspace.ui.widgets

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.seltalia.goldspace.R

/**
 * Announces the cash withdraw activity; its button goes to the listener.
 */
class WithdrawDialog(activity: Activity, listener: DialogListener) : Dialog(activity, R.style.DialogTheme) {
    private val button: View
    private var pulse: YoYo.YoYoString? = null

    init {
        setContentView(R.layout.dialog_withdraw)
        setCancelable(false)
        button = findViewById(R.id.btn_withdraw)
        button.setOnClickListener { listener.onClick(it) }
    }

    fun setCashValue(value: String) {
        findViewById<TextView>(R.id.tv_cash).text = context.getString(R.string.cash_format, value)
    }

    fun setBtnAnim() {
        pulse = YoYo.with(Techniques.Pulse).duration(800).repeat(YoYo.INFINITE).playOn(button)
    }

    override fun dismiss() {
        // The pulse repeats forever, so it is stopped before the dialog goes; it is null when
        // setBtnAnim was never called.
        pulse?.stop()
        super.dismiss()
    }
}
