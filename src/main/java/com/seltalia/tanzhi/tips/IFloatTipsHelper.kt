/*
 * Shows a tip for a view with a type and radius, and hides one by type; hiding accepts a null
 * view.
 */
package com.seltalia.tanzhi.tips

import android.view.View

interface IFloatTipsHelper {
    fun showTips(view: View, type: Int, radius: Int)
    fun hideTips(view: View?, type: Int)
}
