/*
 * Opened with a carrier type and 120 coins as intent extras, the award screen must credit those
 * coins on the server and show the amount and new balance. It must also update UserManager's
 * cached coins and finish when its root view is tapped.
 */
package com.seltalia.goldspace

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.ui.activitys.AwardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AwardActivityTest {
    @Before
    fun setUp() = Env.reset()

    @Test
    fun creditsReportedCoinsAndClosesOnTap() {
        val token = Env.login()
        // The balance is read after login, whose new-user claim has already changed it, so every
        // check compares against before + 120.
        val before = Env.server.coins(token)
        val intent = Intent(RuntimeEnvironment.getApplication(), AwardActivity::class.java)
            .putExtra("main_carrier_type", "BAIDU_NEWS").putExtra("main_cur_coin", 120)
        val a = Robolectric.buildActivity(AwardActivity::class.java, intent).setup().get()
        val award = a.findViewById<TextView>(R.id.tv_award)
        // The award text stays empty until the background credit returns, so the main looper is
        // pumped until it fills.
        assertTrue(Env.waitFor { award.text.isNotEmpty() })
        assertEquals("+120金币", award.text.toString())
        assertEquals(before + 120, Env.server.coins(token))
        assertEquals("金币余额：${before + 120}", a.findViewById<TextView>(R.id.tv_award_balance).text.toString())
        assertEquals(before + 120, UserManager.getInstance().getCoin())
        a.findViewById<View>(R.id.award_root).performClick()
        assertTrue(a.isFinishing)
    }
}
