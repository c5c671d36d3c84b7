/*
 * Converts dp and sp to whole pixels from the system display metrics, truncating, e.g. 10 dp at
 * density 2.75 gives 27.
 */
package com.seltalia.goldspace.ui.widgets.seekbar

import android.content.res.Resources
import android.util.TypedValue

object BubbleUtils {

    fun dp2px(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()

    fun sp2px(sp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), Resources.getSystem().displayMetrics).toInt()
}
