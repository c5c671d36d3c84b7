/*
 * Detaches a view from its parent; without a ViewGroup parent it does nothing.
 */
package com.seltalia.goldspace.utils

import android.view.View
import android.view.ViewGroup

object ViewUtils {
    fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
