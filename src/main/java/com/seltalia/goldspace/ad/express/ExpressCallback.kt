/*
 * Declares the express ad events: load success with its view, load failure, and render success
 * returning a Boolean.
 */
package com.seltalia.goldspace.ad.express

import android.widget.FrameLayout

interface ExpressCallback {
    fun loadSuccess(view: FrameLayout)
    fun loadFail()
    fun renderSuccess(view: FrameLayout):Boolean
}
