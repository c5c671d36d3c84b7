/*
 * Builds MainActivity against a freshly started BackendServer, then prints the activity title and
 * every visible non-blank text. Texts are ordered by screen position, top to bottom and then left
 * to right. The server is stopped in finally even when building the screen throws.
 */
package com.seltalia.goldspace

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.seltalia.goldspace.ui.activitys.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: runs the app in its host (Robolectric) against the server stand-in and prints what the screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = BackendServer.start()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Twenty looper drains with 100 ms sleeps give background requests about two seconds
            // to answer.
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
            val texts = ArrayList<Pair<Rect, String>>()
            collect(activity.window.decorView, texts)
            println("== ${activity.title} ==")
            texts.sortedWith(compareBy({ it.first.top }, { it.first.left })).forEach { println(it.second) }
        } finally {
            server.stop()
        }
    }

    /**
     * A hidden view ends the walk for its whole subtree; each visible text keeps its on-screen
     * rectangle for the sort.
     */
    private fun collect(v: View, out: MutableList<Pair<Rect, String>>) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) {
            val r = Rect(); v.getGlobalVisibleRect(r); out.add(r to v.text.toString())
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }
}
