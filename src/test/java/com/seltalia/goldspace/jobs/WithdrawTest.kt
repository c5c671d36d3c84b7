/*
 * Covers the withdraw screen from server data to payout. It tests the four-unit grid, a paid unit
 * deducting coins, a refused unit toasting the server's message, and a task-gated unit that
 * credits task rewards before it pays. It also tests the progress panel drawn by showActive, and
 * how WithdrawAdapter and JumpActivityUtils route an item by status and needDo. open logs in,
 * stores the session in token and waits for the grid, and tile finds a unit's clickable background
 * by its amount text. Coin checks read the server's balance for that token, and award intents are
 * opened as AwardActivity to see what they show.
 */
package com.seltalia.goldspace.jobs

import android.app.Activity
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltalia.goldspace.Env
import com.seltalia.goldspace.R
import com.seltalia.goldspace.mvp.model.WithdrawActiveBean
import com.seltalia.goldspace.mvp.model.WithdrawItemBean
import com.seltalia.goldspace.net.ApiService
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.ui.activitys.WithdrawActivity
import com.seltalia.goldspace.ui.adapter.WithdrawAdapter
import com.seltalia.goldspace.ui.widgets.seekbar.BubbleUtils
import com.seltalia.goldspace.utils.JumpActivityUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class WithdrawTest {
    /**
     * Set by open or directly by a test; every Env.server.coins check in this class reads it.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        Env.reset()
    }

    /** Logs [mobile] in, opens the withdraw screen and waits for the server's four units. */
    private fun open(mobile: String): WithdrawActivity {
        token = Env.login(mobile)
        val screen = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        assertTrue(Env.waitFor { screen.findViewById<RecyclerView>(R.id.recy_view).childCount == 4 })
        return screen
    }

    /**
     * Finds the first grid cell with a text equal to amount (a whole element of the list, not a
     * substring) and returns its bg view, the part that takes the tap.
     */
    private fun tile(screen: Activity, amount: String) = screen.findViewById<RecyclerView>(R.id.recy_view).let { grid ->
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { amount in Env.texts(it) }.findViewById<View>(R.id.bg)
    }

    @Test
    fun aUnitWithEnoughCoinsIsWithdrawnAndTheServerDeductsItsCoins() {
        val screen = open("13703000104")
        val grid = screen.findViewById<RecyclerView>(R.id.recy_view)
        // The server's units appear in this order.
        assertEquals(listOf("0.3", "1", "5", "20"), (0 until 4).map { grid.getChildAt(it).findViewById<TextView>(R.id.tv_amount).text.toString() })
        assertTrue("今天剩余提现3次" in Env.texts(screen))
        // The 0.3 unit costs the whole 3000 balance, so the server's count drops to 0.
        tile(screen, "0.3").performClick()
        assertTrue(Env.waitFor { Env.server.coins(token) == 0 })
        var done: android.content.Intent? = null
        // started() is polled inside waitFor because the success award is launched only after the
        // server answers; the last intent read stays in done.
        assertTrue(Env.waitFor { done = Env.started(screen); done?.getStringExtra("main_carrier_type") == "WITHDRAW_SUCCESSFULLY" })
        val award = Robolectric.buildActivity(AwardActivity::class.java, done).setup().get()
        assertTrue(Env.waitFor { "+0.3元" in Env.texts(award) })
    }

    @Test
    fun aRefusedRequestShowsTheServersMessageAndKeepsTheCoins() {
        val screen = open("13703000109")
        tile(screen, "5").performClick()
        // The toast for the 5 unit appears with no waiting: 47000 short against the 3000 held
        // means 50000 are needed.
        assertEquals("金币不足，还差47000金币", ShadowToast.getTextOfLatestToast())
        // NEWCASH_CLICK with unit c20 takes a path whose toast must be awaited; 197000 short means
        // 200000 are needed.
        JumpActivityUtils.jumpToCarrier("NEWCASH_CLICK", screen, "c20")
        assertTrue(Env.waitFor { ShadowToast.getTextOfLatestToast() == "金币不足，还差197000金币" })
        assertEquals(3000, Env.server.coins(token))
        assertNull(Env.started(screen))
    }

    @Test
    fun theBalanceShowsWhenTheCashActivityAnswersFirst() {
        // Delays the page-message endpoint by 300 so the other request answers first; the finally
        // block resets it so later tests see no delay.
        Env.server.delay("api/getCashoutPageMsg/v3", 300)
        try {
            val screen = open("13703000111")
            assertTrue(Env.waitFor { screen.findViewById<TextView>(R.id.tv_gold).text == "3000" })
            // 3000 coins show as 0.3 yuan, which is 10000 coins to one yuan.
            assertEquals("≈约等于0.3元", screen.findViewById<TextView>(R.id.tv_money).text.toString())
        } finally {
            Env.server.delay("api/getCashoutPageMsg/v3", 0)
        }
    }

    @Test
    fun aTaskGatedUnitCreditsItsTaskRewardsThenPaysOut() {
        token = Env.login("13703000112")
        val api = ApiService.ApiServiceHolder.createService()
        // 6700 coins bring the balance to 9700, so the first 100-coin task award makes the 9800
        // the loop checks first.
        api.reportAddCoin(mapOf("carrierType" to "APP_VEDIO", "coin" to 6700)).toBlocking().first()
        // Reads unit c1 from the server directly, so its task progress is checked apart from what
        // the screen shows.
        fun unit() = api.getCashoutPageV3().toBlocking().first().data.list.first { it.unitId == "c1" }
        val controller = Robolectric.buildActivity(WithdrawActivity::class.java).setup()
        val screen = controller.get()
        fun award(intent: android.content.Intent?, shows: String) =
            Robolectric.buildActivity(AwardActivity::class.java, intent).setup().get().let { assertTrue(Env.waitFor { shows in Env.texts(it) }) }
        // Three rounds, one per required task; each first checks that the server still reports the
        // unit locked, with complete equal to the rounds done, out of 3.
        for (done in 0..2) {
            assertEquals(listOf(false, "doTask", done, 3), unit().let { listOf(it.status, it.needDo, it.complete, it.max) })
            assertTrue(Env.waitFor { screen.findViewById<RecyclerView>(R.id.recy_view).childCount == 4 })
            tile(screen, "1").performClick()
            val task = Env.started(screen)!!
            assertEquals("WITHDRAW_TASKS_PROGRESS" to 100, task.getStringExtra("main_carrier_type") to task.getIntExtra("main_cur_coin", 0))
            award(task, "+100金币")
            assertEquals(9800 + 100 * done, Env.server.coins(token))
            // Moves the clock on, then pauses and resumes, before the next round taps the same
            // tile.
            Env.advance(1_000)
            controller.pause().resume()
        }
        // After three tasks the server marks c1 as ready; idle lets the screen settle before the
        // final tap.
        assertTrue(Env.waitFor { unit().status == true })
        Env.idle()
        tile(screen, "1").performClick()
        award(Env.started(screen), "+1.0元")
        // Paying out 1.0 takes all 10000 coins: 9700 plus three 100-coin awards.
        assertEquals(0, Env.server.coins(token))
    }

    @Test
    fun showActiveDrawsProgressAndSpans() {
        val screen = open("13703000110")
        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        val bar = screen.findViewById<ProgressBar>(R.id.pb_withdraw)
        // 58 of 200 shows as 29%; the title is wrapped in parentheses and the bottom text in
        // full-width brackets.
        screen.showActive(WithdrawActiveBean().apply { show = true; max = 200; complete = 58.0; minTitle = "累计提现满200元"; bottonText = "还差142.00元" })
        assertEquals(View.VISIBLE to View.GONE, screen.findViewById<View>(R.id.ll_withdraw_active).visibility to screen.findViewById<View>(R.id.ll_withdraw_coin).visibility)
        assertEquals(listOf(200, 58), listOf(bar.max, bar.progress))
        assertEquals(listOf("29%", "(累计提现满200元)", "看视频，得现金，200元可提现", "（还差142.00元）"),
            listOf(text(R.id.tv_withdraw_progress), text(R.id.tv_withdraw_title_hint), text(R.id.tv_withdraw_active_cash_hint), text(R.id.tv_withdraw_active_hint)))
        val cash = screen.findViewById<TextView>(R.id.tv_withdraw_active_cash).text as Spanned
        assertEquals("58.00元", cash.toString())
        val size = cash.getSpans(0, cash.length, AbsoluteSizeSpan::class.java).single()
        // Only the five characters of 58.00 carry the 36dp size span; the trailing unit keeps the
        // view's size.
        assertEquals(listOf(0, 5, BubbleUtils.dp2px(36)), listOf(cash.getSpanStart(size), cash.getSpanEnd(size), size.size))

        // 29.99 of 30 shows 99% and progress 29, so both values are truncated rather than rounded.
        screen.showActive(WithdrawActiveBean().apply { show = true; max = 30; complete = 29.99; minTitle = ""; bottonText = "" })
        assertEquals(listOf(30, 29), listOf(bar.max, bar.progress))
        assertEquals("99%", text(R.id.tv_withdraw_progress))

        // With show false the screen swaps back to the coin panel, showing the balance and its
        // yuan estimate.
        screen.showActive(WithdrawActiveBean().apply { show = false })
        assertEquals(View.GONE to View.VISIBLE, screen.findViewById<View>(R.id.ll_withdraw_active).visibility to screen.findViewById<View>(R.id.ll_withdraw_coin).visibility)
        assertEquals("3000" to "≈约等于0.3元", text(R.id.tv_gold) to text(R.id.tv_money))
    }

    @Test
    fun adapterRoutesByStatusAndNeedDo() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Collects the unit ids that the adapter passes to onItemClick.
        val clicked = ArrayList<String?>()
        val adapter = WithdrawAdapter(host, null, object : WithdrawAdapter.ActionListener {
            override fun onRegisterItemView(view: View) {}
            override fun onItemClick(data: WithdrawItemBean) { clicked.add(data.unitId) }
        })
        // Builds an item whose unitId spells out its status, needDo and carrier, so clicked shows
        // which items reached onItemClick.
        fun item(status: Boolean?, needDo: String? = null, carrier: String? = null, frequency: Int = 1) = WithdrawItemBean().also {
            it.unitId = "u$status$needDo$carrier"; it.status = status; it.needDo = needDo; it.carrierType = carrier; it.frequency = frequency
            it.coin = 70; it.taskRewardCoin = 90; it.failTips = "差一点"
        }
        // Runs the action and returns the carrier type and coin of any activity it started, or
        // null; -1 marks a missing coin extra.
        fun award(item: WithdrawItemBean) = adapter.performItemAction(item).let { Env.started(host) }
            ?.let { it.getStringExtra("main_carrier_type") to it.getIntExtra("main_cur_coin", -1) }

        // Of these three items, two reach onItemClick: one of the ready items and the null-status
        // one.
        adapter.performItemAction(item(true, frequency = 0))
        adapter.performItemAction(item(true))
        adapter.performItemAction(item(null))
        assertEquals(listOf("utruenullnull", "unullnullnull"), clicked)
        // needDo tips toasts the item's failTips and starts nothing.
        adapter.performItemAction(item(false, "tips"))
        assertEquals("差一点", ShadowToast.getTextOfLatestToast())
        // doHigh maps CHALLENGE_TURN and CHALLENGE_VEDIO to their draw-high awards with no coin;
        // doTask sends HIGH_ACTIVITY with the item's coin of 70 and APP_VEDIO with its
        // taskRewardCoin of 90.
        assertEquals("TURN_DRAW_HIGH" to 0, award(item(false, "doHigh", "CHALLENGE_TURN")))
        assertEquals("VEDIO_DRAW_HIGH" to 0, award(item(false, "doHigh", "CHALLENGE_VEDIO")))
        assertEquals("TEMP_HIGH_ACTIVITY" to 70, award(item(false, "doTask", "HIGH_ACTIVITY")))
        assertEquals("WITHDRAW_TASKS_PROGRESS" to 90, award(item(false, "doTask", "APP_VEDIO")))
        // A doHigh with WALK, a doHigh with a null carrier and an unknown needDo each start
        // nothing.
        assertNull(award(item(false, "doHigh", "WALK")))
        assertNull(award(item(false, "doHigh", null)))
        assertNull(award(item(false, "other", "HIGH_ACTIVITY")))
        // None of the locked items reached onItemClick.
        assertEquals(2, clicked.size)
    }

    /** A withdraw item that asks for a task first opens its award screen from the screen it was tapped on. */
    @Test
    fun aWithdrawItemsTaskOpensItsAward() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // handleWithdrawItem routes a locked item as the adapter does, starting the award from the
        // given host.
        fun award(needDo: String, carrier: String?) = JumpActivityUtils.handleWithdrawItem(WithdrawItemBean().also {
            it.status = false; it.needDo = needDo; it.carrierType = carrier; it.frequency = 1; it.coin = 70; it.taskRewardCoin = 90
        }, host).let { Env.started(host) }?.let { it.getStringExtra("main_carrier_type") to it.getIntExtra("main_cur_coin", -1) }
        assertEquals("WITHDRAW_TASKS_PROGRESS" to 90, award("doTask", "APP_VEDIO"))
        assertEquals("TURN_DRAW_HIGH" to 0, award("doHigh", "CHALLENGE_TURN"))
        assertNull(award("doHigh", null))
    }
}
