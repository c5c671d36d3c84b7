/*
 * Receives each tick's remaining milliseconds, then one finish call.
 */
package com.seltalia.goldspace.ui.widgets.countdowntimer

interface OnCountDownTimerListener {
    fun onTick(millisUntilFinished: Long)
    fun onFinish()
}
