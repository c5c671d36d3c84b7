/*
 * Robolectric tests of the red boxes on the news tab and on article pages. Each test checks either
 * the intent that opens AwardActivity or that no activity is started. wxLogin stores a fresh
 * WeChat user. newsTab then opens the news tab and, for a user with an openId, waits until the
 * blessing box reads 可拆开 (openable). assertAward checks the award intent's class, carrier type and
 * coin extra.
 */
package com.seltalia.goldspace.redbox

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.seltalia.goldspace.Env
import com.seltalia.goldspace.R
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.manager.LocalNewsManager
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.net.ApiService
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.ui.activitys.MainActivity
import com.seltalia.goldspace.ui.activitys.NewsWebActivity
import com.seltalia.goldspace.ui.activitys.WrapperActivity
import com.seltalia.goldspace.ui.activitys.WxLoginActivity
import com.seltalia.goldspace.ui.fragment.NewsFragment
import com.seltalia.goldspace.ui.widgets.CountDownVideoView
import com.seltalia.goldspace.ui.widgets.NewsRuleDialog
import com.seltalia.library.widgets.BrowserLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The view under this one showing [text]. */
internal fun View.withText(text: String): View? =
    if (this is TextView && this.text.toString() == text) this
    else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).withText(text) } }

@RunWith(RobolectricTestRunner::class)
class NewsRedBoxTest {
    @Before
    fun setUp() {
        Env.reset()
        // newsRewardReady is a static flag, so it is put back to false before every test.
        AppState.newsRewardReady = false
    }

    /** Logs in with WeChat (the news tab refreshes its tasks only for a user with an openId). */
    private fun wxLogin(): String {
        val api = ApiService.ApiServiceHolder.createService()
        // The openid includes System.nanoTime(), so each call signs in as a new user;
        // toBlocking().first() blocks until the login reply arrives.
        val user = api.loginWechat(mapOf<String, Any>("wxInfo" to "{\"openid\":\"o-${System.nanoTime()}\"}", "mobile" to "", "code" to ""))
            .toBlocking().first().data
        UserManager.getInstance().saveUser(user)
        return user.token
    }

    /** Starts the main screen and taps the news tab. */
    private fun newsTab(): Pair<ActivityController<MainActivity>, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        Env.idle()
        main.get().findViewById<View>(R.id.tab_rl_one).performClick()
        Env.idle()
        val news = main.get().supportFragmentManager.fragments.filterIsInstance<NewsFragment>().single().requireView()
        // Without an openId nothing is awaited; with one, the helper fails unless the box comes to
        // read 可拆开.
        if (!UserManager.getInstance().openId.isNullOrEmpty()) assertTrue(Env.waitFor { news.text(R.id.tv_fragment_main_redbox) == "可拆开" })
        // Clears the intents queued during startup and the tab tap, so Env.started in a test sees
        // only what its own taps start.
        shadowOf(main.get().application).clearNextStartedActivities()
        return main to news
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun assertAward(intent: android.content.Intent?, carrier: String, coin: Int? = null) {
        // A null intent fails this comparison first, so the !! on the next line is never reached
        // with null.
        assertEquals(AwardActivity::class.java.name, intent?.component?.className)
        assertEquals(carrier, intent!!.getStringExtra("main_carrier_type"))
        // coin is optional: null skips the check, and -1 as the default makes a missing extra
        // fail.
        if (coin != null) assertEquals(coin, intent.getIntExtra("main_cur_coin", -1))
    }

    @Test
    fun channelArticleCountdownRedBoxOpensAward() {
        Env.login()
        val (main, news) = newsTab()
        val titles = LocalNewsManager.getLocalNewsTabs().map { it.title.toString() }
        val tabs = news.findViewById<View>(R.id.tab_label)
        assertEquals(titles, Env.texts(tabs))
        val web = news.findViewById<BrowserLayout>(R.id.browser).webView!!
        (tabs.withText(titles[2])!!.parent as View).performClick()
        // The third tab (index 2) must load the URL that LocalNewsManager.buildBaiduUrl builds for
        // channel 1002.
        assertEquals(LocalNewsManager.buildBaiduUrl("1002"), shadowOf(web).lastLoadedUrl)

        // true means the WebViewClient keeps the article link from loading in place; instead it
        // must start an activity carrying the link as NEWS_URL.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://cpu.baidu.com/a/1"))
        val open = Env.started(main.get())!!
        assertEquals("https://cpu.baidu.com/a/1", open.getStringExtra("NEWS_URL"))
        // Robolectric only records started intents, so the article page is built by hand from that
        // intent.
        val article = Robolectric.buildActivity(NewsWebActivity::class.java, open).setup().get()
        assertTrue(Env.waitFor { article.findViewById<CountDownVideoView>(R.id.cdvvYilanTime).isPlaying })
        Env.advance(29_000)
        article.findViewById<View>(R.id.cdvvYilanTime).performClick()
        assertAward(Env.started(article), "BAIDU_NEWS")
    }

    @Test
    fun articleRedBoxPaidByTheFallbackIsClaimedOnce() {
        Env.login()
        // This test starts no MainActivity, so the remaining video count is set directly;
        // VideoRedBoxTest waits for it to turn positive after MainActivity starts.
        AppState.remainVideoCount = 10
        val article = Robolectric.buildActivity(NewsWebActivity::class.java).setup().get()
        val box = article.findViewById<CountDownVideoView>(R.id.cdvvYilanTime)
        assertTrue(Env.waitFor { box.isPlaying })
        Env.advance(29_000)
        assertAward(Env.fallbackPaysOnce(article, box), "BAIDU_NEWS")
    }

    @Test
    fun signIconOpensTheSignPageBehindLogin() {
        val (main, news) = newsTab()
        news.findViewById<View>(R.id.iv_sign).performClick()
        assertEquals(WxLoginActivity::class.java.name, Env.started(main.get())?.component?.className)
        wxLogin()
        Env.advance(1_000)
        main.pause().resume()
        assertTrue(Env.waitFor { news.findViewById<View>(R.id.iv_sign).isShown })
        // Drops the WxLoginActivity intent from the first tap, so the next Env.started returns the
        // second tap's intent.
        shadowOf(main.get().application).clearNextStartedActivities()
        news.findViewById<View>(R.id.iv_sign).performClick()
        val sign = Env.started(main.get())!!
        // Comparing a pair checks the class and wrapper_type 4 in one assertion; the default 0
        // makes a missing extra fail.
        assertEquals(WrapperActivity::class.java.name to 4, sign.component!!.className to sign.getIntExtra("wrapper_type", 0))
    }

    @Test
    fun blessingBoxOpensAward() {
        wxLogin()
        val (main, news) = newsTab()
        val box = news.findViewById<View>(R.id.rl_fragment_main_redbox)
        assertTrue(box.isClickable)
        box.performClick()
        assertAward(Env.started(main.get()), "BLESSINGBAG_DOUBLE", 200)
    }

    /** Blessing box: after a credited claim it counts down the server's wait, unopenable, then opens again. */
    @Test
    fun blessingBoxWaitsAfterAClaim() {
        val token = wxLogin()
        val (main, news) = newsTab()
        val box = news.findViewById<View>(R.id.rl_fragment_main_redbox)
        box.performClick()
        val before = Env.server.coins(token)
        // The award page is built from the tap's intent, and the balance must then rise by exactly
        // 200.
        Robolectric.buildActivity(AwardActivity::class.java, Env.started(main.get())).setup()
        assertTrue(Env.waitFor { Env.server.coins(token) == before + 200 })
        Env.advance(1_000)
        main.pause().resume()
        // matches() needs the whole text to fit, so the box must show mm:ss between 04:00 and
        // 05:59 and nothing else.
        assertTrue(Env.waitFor { news.text(R.id.tv_fragment_main_redbox).matches(Regex("0[45]:\\d\\d")) })
        assertFalse(box.isClickable)
        // 302 000 ms is 5 min 2 s; by then the wait must be over, with the box reading 可拆开 and
        // clickable again.
        Env.advance(302_000)
        assertEquals("可拆开", news.text(R.id.tv_fragment_main_redbox))
        assertTrue(box.isClickable)
    }

    /** The reading red box: ready only after its countdown's reading time (time away from the page does not count, scrolling resumes it), one award per readiness, and the news tab follows AppState.newsRewardReady. */
    @Test
    fun articleRewardReadiness() {
        wxLogin()
        val (main, news) = newsTab()
        Env.advance(300)
        assertEquals("阅读任意一篇", news.text(R.id.tv_bubble))
        news.findViewById<View>(R.id.red_box_container).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is NewsRuleDialog)
        assertNull(Env.started(main.get()))

        // Set to true only to show that opening an article page clears it, as asserted right after
        // setup.
        AppState.newsRewardReady = true
        val reading = Robolectric.buildActivity(NewsWebActivity::class.java).setup()
        val article = reading.get()
        assertFalse(AppState.newsRewardReady)
        val box = article.findViewById<CountDownVideoView>(R.id.cdvvYilanTime)
        assertTrue(Env.waitFor { box.isPlaying })
        Env.advance(10_000)
        // 10 000 ms are read before the page is paused and stopped; the 60 000 ms away must not
        // count toward the countdown.
        reading.pause().stop()
        Env.advance(60_000)
        reading.restart().resume()
        box.performClick()
        assertNull(Env.started(article))
        assertFalse(AppState.newsRewardReady)
        article.findViewById<BrowserLayout>(R.id.browser_news).webView!!.scrollTo(0, 400)
        // Trace: 10 s before leaving plus 18 s after scrolling (28 s) keeps the flag false; one
        // more second (29 s) sets it and stops the box playing.
        Env.advance(18_000)
        assertFalse(AppState.newsRewardReady)
        Env.advance(1_000)
        assertTrue(AppState.newsRewardReady)
        assertFalse(box.isPlaying)

        Env.advance(1_000)
        main.pause().resume()
        Env.advance(300)
        assertEquals("点击领取金币", news.text(R.id.tv_bubble))
        news.findViewById<View>(R.id.red_box_container).performClick()
        // Claiming opens a BAIDU_NEWS award of 200 coins and clears the flag; the second tap must
        // then start nothing, so one readiness pays once.
        assertAward(Env.started(main.get()), "BAIDU_NEWS", 200)
        assertFalse(AppState.newsRewardReady)
        news.findViewById<View>(R.id.red_box_container).performClick()
        assertNull(Env.started(main.get()))
    }
}
