/*
 * Follows a new user's first-run path. It covers the luck page that counts rewarded videos down to
 * the newcomer offer, a guest session that login keeps, the newcomer button's route for each
 * status, a reward credited only once, and the click guard on that button. Each next screen is
 * built from the intent the previous one started, read through Env.started or Env.awaitStarted.
 * Env's clock moves between taps so a tap is not refused as a fast click. setUp sets the remaining
 * video count high enough for every video to play.
 */
package com.seltalia.goldspace.redbox

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.bytedance.msdk.api.v2.GMAdStandIn
import com.seltalia.goldspace.Env
import com.seltalia.goldspace.R
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.ui.activitys.LuckActivity
import com.seltalia.goldspace.ui.activitys.MainActivity
import com.seltalia.goldspace.ui.activitys.NewcomerActivity
import com.seltalia.goldspace.ui.activitys.WxLoginActivity
import lib.base.app.core.utils.ClickUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LuckNewcomerTest {
    @Before
    fun setUp() {
        Env.reset()
        AppState.remainVideoCount = 50
    }

    /** Watches [n] luck-page videos through the page's own button; AdManager reports each reward. */
    private fun luckVideos(luck: LuckActivity, n: Int) = repeat(n) {
        // Each round moves the clock 1000 first so the tap clears the click guard, then idles so
        // the reward report finishes before the next video.
        Env.advance(1_000)
        luck.findViewById<View>(R.id.tv_luck_award).performClick()
        Env.idle()
    }

    /**
     * Builds a newcomer screen with a coin amount and a status extra; the status decides its texts
     * and where the button leads.
     */
    private fun newcomer(coin: Int, status: Int) = Robolectric.buildActivity(NewcomerActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), NewcomerActivity::class.java)
            .putExtra("main_cur_coin", coin).putExtra("main_newuser_status", status)).setup().get()

    @Test
    fun luckPageOpensNewcomerWhenComplete() {
        // Default login; the luck page is given 3000 coins directly through its intent.
        Env.login()
        val luck = Robolectric.buildActivity(LuckActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LuckActivity::class.java).putExtra("main_cur_coin", 3000)).setup()
        val award = luck.get().findViewById<TextView>(R.id.tv_luck_award)
        assertTrue(Env.waitFor { award.text == "观看3个视频领奖" })
        luckVideos(luck.get(), 1)
        Env.advance(1_000)
        // After one video, a pause and resume is followed by the label dropping from 3 videos to
        // 2, and no activity starts yet.
        luck.pause().resume()
        assertTrue(Env.waitFor { award.text == "观看2个视频领奖" })
        assertTrue(luck.get().findViewById<TextView>(R.id.tv_luck_coin).text.contains("3000金币"))
        assertNull(Env.started(luck.get()))

        // The last two videos complete the count; after resume the page finishes and starts the
        // newcomer screen with 3000 coins and status 0.
        luckVideos(luck.get(), 2)
        Env.advance(1_000)
        luck.pause().resume()
        assertTrue(Env.waitFor { luck.get().isFinishing })
        val next = Env.started(luck.get())!!
        assertEquals(NewcomerActivity::class.java.name, next.component?.className)
        assertEquals(3000, next.getIntExtra("main_cur_coin", -1))
        assertEquals(0, next.getIntExtra("main_newuser_status", -1))
    }

    @Test
    fun aGuestDeviceGetsAVisitorSessionThatTheLuckPageCountsAndLoginKeeps() {
        val app = RuntimeEnvironment.getApplication()
        // A fixed ANDROID_ID with no login; MainActivity then opens the luck page and shows a
        // dialog with the 3000-coin amount.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "guest-device-13")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var next = Env.awaitStarted(main)
        assertEquals(LuckActivity::class.java.name, next.component!!.className)
        assertTrue(Env.waitFor { ShadowDialog.getLatestDialog() != null })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.coin_format, 3000), dialog.findViewById<TextView>(R.id.tv_coin).text.toString())
        assertFalse(UserManager.getInstance().isLogin)
        // Saved so the test can check that login keeps the guest's user id.
        val visitor = UserManager.getInstance().userId

        val luck = Robolectric.buildActivity(LuckActivity::class.java, next).setup()
        assertTrue(Env.waitFor { luck.get().findViewById<TextView>(R.id.tv_luck_award).text == "观看3个视频领奖" })
        luckVideos(luck.get(), 3)
        Env.advance(1_000)
        luck.pause().resume()
        assertTrue(Env.waitFor { luck.get().isFinishing })
        next = Env.started(luck.get())!!
        assertEquals(NewcomerActivity::class.java.name to 0, next.component!!.className to next.getIntExtra("main_newuser_status", -1))
        Robolectric.buildActivity(NewcomerActivity::class.java, next).setup().get().let {
            // At status 0 the button leads to WxLoginActivity.
            it.findViewById<View>(R.id.try_onClick).performClick()
            assertEquals(WxLoginActivity::class.java.name, Env.started(it)?.component?.className)
        }

        Env.login("13703000131")
        // Logging in keeps the visitor's user id.
        assertEquals(visitor, UserManager.getInstance().userId)
        main.findViewById<View>(R.id.tab_rl_five).performClick()
        // Tapping the fifth tab after login starts no activity.
        assertNull(Env.started(main))
    }

    @Test
    fun newcomerTryButtonRoutesByStatus() {
        val welcome = newcomer(3000, 0)
        assertEquals(listOf("超级金币奖励", "恭喜您,获得3000金币\n新人奖励，快去提现吧!", "领取"), Env.texts(welcome))
        welcome.findViewById<View>(R.id.try_onClick).performClick()
        assertEquals(WxLoginActivity::class.java.name, Env.started(welcome)?.component?.className)
        // At status 0 the screen stays open under the login screen; at status 1, below, it closes
        // on tap.
        assertFalse(welcome.isFinishing)

        // Moves the clock past the click guard so the next screen's tap is not refused.
        Env.advance(1_000)
        val lucky = newcomer(500, 1)
        assertEquals(listOf("天降红包", "恭喜您\n获得500金币幸运奖励!", "领取"), Env.texts(lucky))
        lucky.findViewById<View>(R.id.try_onClick).performClick()
        assertTrue(lucky.isFinishing)
    }

    /** Taps 领取 on [screen]; returns the award intent the reward video ends on. */
    private fun claim(screen: NewcomerActivity): Intent {
        screen.findViewById<View>(R.id.try_onClick).performClick()
        val award = Env.awaitStarted(screen)
        assertEquals(AwardActivity::class.java.name, award.component!!.className)
        return award
    }

    @Test
    fun newcomerRewardPlaysTheVideoAndIsCreditedOnce() {
        // With claim set to false the newcomer reward stays unclaimed, so MainActivity offers it
        // with status 1.
        val token = Env.login("13703000121", claim = false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val offer = Env.awaitStarted(main)
        assertEquals(listOf(NewcomerActivity::class.java.name, 3000, 1),
            listOf(offer.component!!.className, offer.getIntExtra("main_cur_coin", 0), offer.getIntExtra("main_newuser_status", 0)))
        val award = claim(Robolectric.buildActivity(NewcomerActivity::class.java, offer).setup().get())
        assertEquals("REWARD_NEWUSER_INNER", award.getStringExtra("main_carrier_type"))
        val shown = Robolectric.buildActivity(AwardActivity::class.java, award).setup().get()
        assertTrue(Env.waitFor { "+3000金币" in Env.texts(shown) })
        assertEquals(3000, Env.server.coins(token))
        // Opening the same award again credits nothing and toasts that the reward was already
        // claimed, so the balance stays at 3000.
        Robolectric.buildActivity(AwardActivity::class.java, award).setup()
        assertTrue(Env.waitFor { ShadowToast.getTextOfLatestToast() == "新人奖励已领取" })
        assertEquals(3000, Env.server.coins(token))

        Env.advance(1_000)
        // With GMAdStandIn.noFill set, claiming at status 2 still ends on an award, typed
        // CASHOUT_ADDCOIN.
        GMAdStandIn.noFill = true
        assertEquals("CASHOUT_ADDCOIN", claim(newcomer(500, 2)).getStringExtra("main_carrier_type"))
    }

    /** The fast-click guard on the newcomer screen's button: a second tap inside the window is refused, a later one or one after another id passes. */
    @Test
    fun fastClickGuard() {
        val welcome = newcomer(3000, 0)
        val button = welcome.findViewById<View>(R.id.try_onClick)
        button.performClick()
        assertEquals(WxLoginActivity::class.java.name, Env.started(welcome)?.component?.className)
        // 300 after the first tap is inside the window, so nothing starts; 900 after it is
        // outside, so the next tap passes.
        Env.advance(300)
        button.performClick()
        assertNull(Env.started(welcome))
        Env.advance(600)
        button.performClick()
        assertEquals(WxLoginActivity::class.java.name, Env.started(welcome)?.component?.className)
        // Checking a different id passes and also resets the guard, so the next tap on the button
        // passes with no time moved.
        assertFalse(ClickUtils.isFastClick(R.id.tv_icon))
        button.performClick()
        assertEquals(WxLoginActivity::class.java.name, Env.started(welcome)?.component?.className)
    }
}
