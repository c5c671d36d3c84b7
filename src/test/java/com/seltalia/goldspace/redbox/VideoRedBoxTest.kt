/*
 * Robolectric tests for the countdown red boxes on the small-video page and the video web page.
 * smallVideo opens MainActivity, waits for the remaining video count, and switches to the 小视频
 * entry of the second tab. It returns once the nested SmallVedioFragment is resumed and its
 * countdown is playing.
 */
package com.seltalia.goldspace.redbox

import android.content.Intent
import android.view.View
import com.bytedance.msdk.api.v2.GMAdStandIn
import com.seltalia.goldspace.Env
import com.seltalia.goldspace.R
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.ui.activitys.MainActivity
import com.seltalia.goldspace.ui.activitys.VideoWebActivity
import com.seltalia.goldspace.ui.fragment.SmallVedioFragment
import com.seltalia.goldspace.ui.widgets.CountDownVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoRedBoxTest {
    @Before
    fun setUp() {
        Env.reset()
        // Zeroed so that smallVideo's wait for a positive count proves the main screen loaded a
        // new one.
        AppState.remainVideoCount = 0
    }

    /** Starts the main screen, opens the small-video page and waits for its countdown. */
    private fun smallVideo(): Triple<MainActivity, SmallVedioFragment, CountDownVideoView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(Env.waitFor { AppState.remainVideoCount > 0 })
        main.findViewById<View>(R.id.tab_rl_two).performClick()
        Env.idle()
        // The small-video entry is found by its text anywhere in the window, depth first through
        // withText.
        main.window.decorView.withText("小视频")!!.performClick()
        Env.idle()
        // SmallVedioFragment sits in a child fragment manager, so the search goes one level down;
        // single() fails on zero or several matches.
        val small = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SmallVedioFragment>().single()
        val box = small.requireView().findViewById<CountDownVideoView>(R.id.cdvvYilanTime)
        assertTrue(Env.waitFor { small.isResumed && box.isPlaying })
        Env.idle()
        shadowOf(main.application).clearNextStartedActivities()
        return Triple(main, small, box)
    }

    @Test
    fun smallVideoCountdownRedBoxOpensAward() {
        Env.login()
        val (main, _, box) = smallVideo()
        Env.advance(29_000)
        box.performClick()
        // The tap after 29 000 ms must start nothing and the tap after 1 000 ms more must open the
        // award, so readiness falls between the two.
        assertNull(Env.started(main))
        Env.advance(1_000)
        box.performClick()
        val award = Env.started(main)
        assertEquals(AwardActivity::class.java.name, award?.component?.className)
        assertEquals("HOMEVEDIO_DOUBLE", award!!.getStringExtra("main_carrier_type"))
        assertEquals(100, award.getIntExtra("main_cur_coin", -1))
    }

    @Test
    fun redBoxesPaidByTheFallbackAreClaimedOnce() {
        Env.login()
        val (main, _, box) = smallVideo()
        Env.advance(30_000)
        assertEquals("HOMEVEDIO_DOUBLE", Env.fallbackPaysOnce(main, box).getStringExtra("main_carrier_type"))

        // GMAdStandIn.noFill is a shared static and ad loads succeed only while it is false, so it
        // is switched off before the video page opens.
        GMAdStandIn.noFill = false
        val page = Robolectric.buildActivity(VideoWebActivity::class.java, Intent().putExtra("NEWS_URL", "https://cpu.baidu.com/v/1")).setup().get()
        val pageBox = page.findViewById<CountDownVideoView>(R.id.cdvvYilanTime)
        assertTrue(Env.waitFor { pageBox.isPlaying })
        Env.advance(30_000)
        // The video web page pays under its own carrier, SMALLHOMEVEDIO_DOUBLE.
        assertEquals("SMALLHOMEVEDIO_DOUBLE", Env.fallbackPaysOnce(page, pageBox).getStringExtra("main_carrier_type"))
    }

    /** A video-page answer that comes back after the small-video page lost its view is dropped. */
    @Test
    fun aLateAnswerAfterTheSmallVideoViewIsGoneIsDropped() {
        Env.login()
        Env.server.delay("api/getHomeVedioBaseMsg", 1_500)
        // The delay is restored in finally, so it does not outlast this test when an assertion
        // fails.
        try {
            val (_, small, _) = smallVideo()
            small.parentFragmentManager.beginTransaction().detach(small).commitNow()
            Env.idle(70)
            // Detaching with commitNow must leave the fragment without a view.
            assertNull(small.view)
            small.parentFragmentManager.beginTransaction().attach(small).commitNow()
            // After reattaching, the new view's countdown must still start playing.
            assertTrue(Env.waitFor { small.requireView().findViewById<CountDownVideoView>(R.id.cdvvYilanTime).isPlaying })
        } finally {
            Env.server.delay("api/getHomeVedioBaseMsg", 0)
        }
    }
}
