/*
 * Checks that the scratch-card page loads its web page with the logged-in token and turns the
 * page's handler calls into app actions. A getEraseResult call opens the award with the given coin
 * amount; a share call only shows a toast.
 */
package com.seltalia.goldspace.redbox

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.seltalia.goldspace.Env
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.ui.activitys.RedboxEraseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScratchCardTest {
    @Before
    fun setUp() = Env.reset()

    @Test
    fun pageResultOpensAward() {
        val token = Env.login()
        val card = Robolectric.buildActivity(RedboxEraseActivity::class.java).setup()
        val web = card.get().findViewById<BridgeWebView>(R.id.blEarseRedWebview)
        // The page URL carries the carrier type and the token returned by Env.login.
        assertEquals("https://api.service.example/hang/tcard.html?carrierType=TURN_VEDIOCHALLENGE&token=$token", shadowOf(web).lastLoadedUrl)

        web.callHandler("getEraseResult", "{\"coin\":88}", null)
        Env.idle(1)
        val award = Env.started(card.get())
        assertEquals(AwardActivity::class.java.name, award?.component?.className)
        assertEquals("TURN_VEDIOCHALLENGE", award!!.getStringExtra("main_carrier_type"))
        // The coin 88 from the JSON payload must reach the award intent unchanged.
        assertEquals(88, award.getIntExtra("main_cur_coin", -1))

        web.callHandler("share", "已复制", null)
        Env.idle(1)
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())
        // share shows its text as a toast and must start no activity.
        assertNull(Env.started(card.get()))
    }
}
