/*
 * Runs three daily-reward flows end to end against Env's server: signing in, claiming walk steps
 * and bubbles, and claiming an invite tier. Each test logs in its own account and drives the real
 * screens under Robolectric. It follows the award intent each click starts into an AwardActivity,
 * then checks the server's balance or a rebuilt screen. Env.waitFor polls until asynchronous loads
 * show the expected text, so assertions run only after the network has answered.
 */
package com.seltalia.goldspace.jobs

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.seltalia.goldspace.Env
import com.seltalia.goldspace.R
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.net.ApiService
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.ui.activitys.InviteFriendsActivity
import com.seltalia.goldspace.ui.activitys.WalkActivity
import com.seltalia.goldspace.ui.activitys.WrapperActivity
import com.seltalia.goldspace.ui.widgets.StepView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DailyJobsTest {
    @Before
    fun setUp() {
        Env.reset()
        // A nonzero remaining-video count for every test; CarrierTest shows that a count of 0
        // turns APP_VEDIO away with a toast.
        AppState.remainVideoCount = 10
    }

    @Test
    fun signInEndsOnTheAwardScreenAndTheServerRecordsToday() {
        Env.login("13703000101")
        // The same intent is reused below to rebuild the page after signing.
        val intent = Intent(RuntimeEnvironment.getApplication(), WrapperActivity::class.java).putExtra("wrapper_type", 4)
        val host = Robolectric.buildActivity(WrapperActivity::class.java, intent).setup().get()
        val button = host.findViewById<TextView>(R.id.btnSign)
        // The button label and streak text arrive asynchronously, so the test waits for the label
        // before reading the page.
        assertTrue(Env.waitFor { button.text == "立即签到" })
        assertTrue(Env.texts(host).toString(), "已经连续签到0天，请继续努力~" in Env.texts(host))
        button.performClick()
        // The click starts an AwardActivity typed SIGN; opening it shows the balance after
        // signing.
        val award = Env.started(host)!!
        assertEquals(AwardActivity::class.java.name, award.component!!.className)
        assertEquals("SIGN", award.getStringExtra("main_carrier_type"))
        val screen = Robolectric.buildActivity(AwardActivity::class.java, award).setup().get()
        assertTrue(Env.waitFor { "金币余额：3000" in Env.texts(screen) })
        // A second page built from the same intent must see today's sign-in: the button is
        // disabled and the streak reads 1 instead of 0.
        Robolectric.buildActivity(WrapperActivity::class.java, intent).setup().get().let { again ->
            val done = again.findViewById<TextView>(R.id.btnSign)
            assertTrue(Env.waitFor { done.text == "今日已签到" && !done.isEnabled })
            assertTrue("已经连续签到1天，请继续努力~" in Env.texts(again))
        }
    }

    @Test
    fun walkShowsTheServersStepsAndClaimsBubblesAndSteps() {
        val token = Env.login("13703000102")
        val api = ApiService.ApiServiceHolder.createService()
        // Two 10-coin video reports are made through the API before the walk screen opens; the
        // test then expects 2000 of 10000 steps.
        repeat(2) { api.reportAddCoin(mapOf("carrierType" to "APP_VEDIO", "coin" to 10)).toBlocking().first() }
        val walk = Robolectric.buildActivity(WalkActivity::class.java).setup().get()
        val steps = walk.findViewById<StepView>(R.id.svWalk)
        assertTrue(Env.waitFor { "2000/10000" in Env.texts(steps) })
        // The test relies on child order in the step view: the first child holds the bubbles and
        // the fourth is the claim button.
        val bubbles = steps.getChildAt(0) as ViewGroup
        assertEquals(listOf(true, true, true), (0 until 3).map { bubbles.getChildAt(it).isShown })
        val claim = steps.getChildAt(3) as TextView
        assertEquals("领取200金币", claim.text)
        claim.performClick()
        // awaitStarted waits for the step claim's award intent, WALK with 200 coins, instead of
        // reading it at once.
        val walked = Env.awaitStarted(walk)
        assertEquals("WALK" to 200, walked.getStringExtra("main_carrier_type") to walked.getIntExtra("main_cur_coin", 0))
        bubbles.getChildAt(1).performClick()
        // The bubble tap's award is readable straight away, with no waiting.
        val bubble = Env.started(walk)!!
        assertEquals("WALK_BUBBLE", bubble.getStringExtra("main_carrier_type"))
        assertEquals(50, bubble.getIntExtra("main_cur_coin", 0))
        val award = Robolectric.buildActivity(AwardActivity::class.java, bubble).setup().get()
        assertTrue(Env.waitFor { "+50金币" in Env.texts(award) })
        // The 3000 held after login plus the two 10-coin reports makes 3020, and the 50-coin
        // bubble award brings it to 3070; the 200-coin step award was never opened as a screen, so
        // it is not counted.
        assertEquals(3070, Env.server.coins(token))
    }

    @Test
    fun aReachedInviteTierIsClaimedAndUsedUp() {
        val token = Env.login("13703000105")
        val api = ApiService.ApiServiceHolder.createService()
        // A second mobile signs up with the first user's id as key, which gives the first account
        // one valid invite.
        api.sendMobileCode(mapOf("mobile" to "13703000106")).toBlocking().first()
        api.loginMobile(mapOf("mobile" to "13703000106", "code" to Env.server.codeFor("13703000106"), "openId" to "",
            "key" to UserManager.getInstance().userId)).toBlocking().first()
        val page = Robolectric.buildActivity(InviteFriendsActivity::class.java).setup().get()
        assertTrue(Env.waitFor { "有效邀请人数：1" in Env.texts(page) })
        assertTrue(Env.texts(page).containsAll(listOf("0.3", "1.0", "每次消耗1名有效好友", "每次消耗3名有效好友")))
        val (get1, get2) = listOf(R.id.tv_get1, R.id.tv_get2).map { page.findViewById<TextView>(it) }
        // With one valid invite, only the first tier, which consumes one friend, can be claimed;
        // the three-friend tier stays disabled.
        assertEquals(true to false, get1.isEnabled to get2.isEnabled)
        get1.performClick()
        val claim = Env.started(page)!!
        assertEquals("FRIENDS" to 3000, claim.getStringExtra("main_carrier_type") to claim.getIntExtra("main_cur_coin", 0))
        // Opening the award screen is followed by the balance reaching 6000: the starting 3000
        // plus the tier's 3000.
        Robolectric.buildActivity(AwardActivity::class.java, claim).setup()
        assertTrue(Env.waitFor { Env.server.coins(token) == 6000 })
        // A fresh page shows the invite used up, with the count at 0 and the first tier disabled.
        val again = Robolectric.buildActivity(InviteFriendsActivity::class.java).setup().get()
        assertTrue(Env.waitFor { "有效邀请人数：0" in Env.texts(again) })
        assertFalse(again.findViewById<TextView>(R.id.tv_get1).isEnabled)
    }
}
