/*
 * Tests the ad SDK classes under the ad jobs one piece at a time, wired by hand instead of through
 * screens. Recorder turns every callback into a short event string so a test can assert the exact
 * order, and Next marks where a chain went on. The tests cover request checks, one-time reward
 * submission, skipping installed apps, task workers, banner rotation and splash states.
 */
package com.seltalia.goldspace.ad

import android.app.Activity
import android.content.pm.PackageInfo
import android.widget.FrameLayout
import adsdk.core.internal.worker.task.RewardTaskWorker
import braneNex.BannerAdView
import com.bytedance.msdk.api.v2.GMAdStandIn
import com.seltalia.goldspace.Env
import com.seltalia.goldspace.ad.splash.InMoneySplash
import com.seltalia.tanzhi.AdVideoListener
import com.tencent.ep.shanhuad.a.d.b
import com.tencent.qqpim.discovery.AdDisplayModel
import com.tmsdk.module.coin.AdRequestData
import com.tmsdk.module.coin.Coin
import com.tmsdk.module.coin.CoinManager
import com.tmsdk.module.coin.CoinRequestInfo
import com.tmsdk.module.coin.CoinTask
import com.tmsdk.module.coin.CoinTaskType
import com.tz.sdk.coral.ad.CoralAD
import com.tz.sdk.coral.callback.CoralADListener
import com.tz.sdk.coral.callback.CoralVideoListener
import com.tz.sdk.coral.task.RewardTask
import com.tz.sdk.core.ad.ADError
import com.tz.sdk.core.loader.BaseWorker
import coral.ad.shanhu.type.base.impl.BaseAd
import coral.ad.shanhu.type.base.impl.RewardVideoAd
import org.junit.After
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
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The rules under the ad jobs: the Coral SDK pieces' checks, the task chain, banner rotation, splash load states. */
@RunWith(RobolectricTestRunner::class)
class AdRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Records what an ad or the task chain reports. */
    private class Recorder(val goOn: Boolean = false) : CoralADListener {
        val events = ArrayList<String>()
        var loaded: List<CoralAD>? = null
        override fun onAdFailed(error: ADError) { events += "failed ${error.code}" }
        override fun onAdLoaded(ads: List<CoralAD>?) { loaded = ads }
        override fun onTaskNotAvailable(taskType: Int, error: ADError): Boolean { events += "none $taskType ${error.code}"; return goOn }
        override fun onTaskAvailable(task: RewardTask) { events += "task ${task.taskType} ${task.taskStatus}" }
        override fun beforeSubmitTask(task: RewardTask, ad: CoralAD?) { events += "submit" }
        override fun onTaskSubmitted(task: RewardTask, ad: CoralAD?, error: ADError?) { events += "submitted ${error?.code}" }
    }

    /** The next link of a chain: records that it ran. */
    private class Next(val log: ArrayList<String>) : BaseWorker<Nothing, CoralADListener>() {
        override fun run() { log += "next" }
    }

    /**
     * Builds a BaseAd on a plain BaseWorker with this recorder as listener, empty request data and
     * one requested ad; each test then changes single fields.
     */
    private fun ad(l: Recorder) = BaseAd<Nothing, CoralADListener>(app, BaseWorker<Nothing, CoralADListener>()).apply {
        listener = l; requestData = AdRequestData(); adCount = 1
    }

    /**
     * A RewardTaskWorker for task type 103 and the given account, whose Next link logs into the
     * recorder's own event list so both land in one sequence.
     */
    private fun worker(l: Recorder, account: String) = RewardTaskWorker().apply {
        taskType = 103; accountId = account; mIADLoaderListener = l; mNextWorker = Next(l.events)
    }

    @Before
    fun setUp() {
        Env.reset()
    }

    @After
    fun tearDown() {
        GMAdStandIn.noFill = false
    }

    @Test
    fun baseAdReportsTheFirstFailedCheck() {
        // Builds the ad (a RewardVideoAd with its own video listener when video is true) and
        // applies the broken setting. It expects prepareRequest to refuse and leave adSlot null,
        // and returns the failure events reported.
        fun code(setUp: BaseAd<*, *>.() -> Unit, video: Boolean = false): List<String> {
            val l = Recorder()
            val a = if (video) RewardVideoAd(app, BaseWorker<Nothing, CoralADListener>()).also {
                it.listener = object : CoralVideoListener {
                    override fun onAdFailed(error: ADError) = l.onAdFailed(error)
                    override fun onVideoFinished(ad: CoralAD?, videoUrl: String?) = false
                    override fun onVideoClosed(ad: CoralAD?, videoUrl: String?) = false
                }
                it.requestData = AdRequestData(); it.adCount = 1
            } else ad(l)
            a.setUp()
            assertFalse(a.prepareRequest())
            Env.idle(2)
            assertNull(a.adSlot)
            return l.events
        }
        // Two bad settings in one call still yield a single code, so only the first failed check
        // is reported: null requestData plus width -1 gives just 303.
        assertEquals(listOf("failed 303"), code({ requestData = null; width = -1 }))
        assertEquals(listOf("failed 304"), code({ height = -1; adCount = 0 }))
        assertEquals(listOf("failed 305"), code({ adCount = -1 }))
        // A string for exclude_installed_package is refused, while the boolean false in the valid
        // case below is accepted.
        assertEquals(listOf("failed 313"), code({ with("exclude_installed_package", "no") }))
        assertEquals(listOf("failed 309"), code({ with("video_auto_play", 1) }, video = true))
        val ok = Recorder()
        // Valid request: prepareRequest succeeds with no event and takes excludeInstalled from the
        // extra. The test then expects adSlot.a equal to 7, width 968, height 300, and adCount
        // raised from 0 to 1.
        val a = ad(ok).apply { with("exclude_installed_package", false); requestData.positionId = 7; adCount = 0 }
        assertTrue(a.prepareRequest())
        Env.idle(2)
        assertEquals(emptyList<String>(), ok.events)
        assertFalse(a.excludeInstalled)
        assertEquals(listOf(7, 968, 300, 1), listOf(a.adSlot.a, a.width, a.height, a.adCount))
    }

    @Test
    fun rewardIsSubmittedOnlyForTheFirstTrueResult() {
        val l = Recorder()
        val w = worker(l, "rule-submit").apply { mNextWorker = null }
        w.run()
        val a = ad(l).apply { rewardTask = w.rewardTask }
        // false submits nothing. The first true submits once, and a second true adds no event, so
        // the log holds one submit pair and the task ends in SUBMIT.
        a.submitReward(false, null)
        assertFalse(a.rewardSubmitted)
        a.submitReward(true, null)
        assertTrue(Env.waitFor { "submitted null" in l.events })
        a.submitReward(true, null)
        Env.idle(3)
        assertEquals(listOf("task 103 NEW", "submit", "submitted null"), l.events)
        assertEquals(RewardTask.TaskStatus.SUBMIT, w.rewardTask.taskStatus)
    }

    @Test
    fun installedAppsAreKeptOutOfLoadedAds() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.have" })
        val l = Recorder()
        val a = ad(l)
        val items = listOf("com.example.have", "com.example.new").map { b().apply { packageName = it } }
        assertTrue(a.isAppInstalled(CoralAD(items[0])))
        assertFalse(a.isAppInstalled(CoralAD(items[1])))
        // The installed app's item is dropped from a loaded batch, and a single loaded ad for it
        // yields an empty list.
        a.onAdsLoaded(items)
        Env.idle(2)
        assertEquals(listOf("com.example.new"), l.loaded!!.map { it.packageName })
        a.onSingleAdLoaded(CoralAD(items[0]))
        Env.idle(2)
        assertEquals(emptyList<CoralAD>(), l.loaded)
        // With excludeInstalled off, isAppInstalled answers false even for the installed package,
        // and both items pass.
        a.excludeInstalled = false
        assertFalse(a.isAppInstalled(CoralAD(items[0])))
        a.onAdsLoaded(items)
        Env.idle(2)
        assertEquals(2, l.loaded!!.size)
    }

    @Test
    fun taskWorkerWithoutATaskStopsTheChainUnlessTheListenerLetsItGoOn() {
        val noManager = Recorder()
        // Without a coin manager, the worker reports type 103 as unavailable with -555 and the
        // chain stops there.
        worker(noManager, "rule-none").apply { coinManager = null }.run()
        assertEquals(listOf("none 103 -555"), noManager.events)
        // A manager whose only type 103 task is already submitted gives 3102; the next link then
        // runs only when onTaskNotAvailable returns true.
        val allDone = object : CoinManager() {
            override fun GetTasks(info: CoinRequestInfo, types: ArrayList<Int>, coin: Coin, out: ArrayList<CoinTaskType>): Int {
                out.add(CoinTaskType().apply { coinTasks.add(CoinTask().apply { taskType = 103; submitted = true }) })
                return 0
            }
        }
        val stop = Recorder()
        worker(stop, "rule-none").apply { coinManager = allDone }.run()
        assertEquals(listOf("none 103 3102"), stop.events)
        val goOn = Recorder(goOn = true)
        worker(goOn, "rule-none").apply { coinManager = allDone }.run()
        assertEquals(listOf("none 103 3102", "next"), goOn.events)
    }

    @Test
    fun taskWorkerWithATaskHandsItOnThenRunsTheNextWorker() {
        val first = Recorder()
        val w = worker(first, "rule-task")
        w.run()
        assertEquals(listOf("task 103 NEW", "next"), first.events)
        val info = CoinRequestInfo().apply { accountId = "rule-task" }
        // The first task is submitted straight through the coin manager. A second worker still
        // finds a NEW task, but as a new coin task object, with the submitted one listed in its
        // submitTasks.
        assertEquals(0, w.coinManager.SubmitTasks(info, arrayListOf(w.rewardTask.coinTask), Coin()))
        val second = Recorder()
        val again = worker(second, "rule-task")
        again.run()
        assertEquals(listOf("task 103 NEW", "next"), second.events)
        assertTrue(again.rewardTask.coinTask !== w.rewardTask.coinTask)
        assertEquals(listOf(w.rewardTask.coinTask), again.rewardTask.submitTasks)
    }

    @Test
    fun bannerRotatesThroughItsImagesAndWrapsAround() {
        // A readable 2x2 PNG in a temp file and a URI to a missing sibling file; each model gets
        // both, in p for one model and in q for the other.
        val png = File.createTempFile("banner", ".png").apply { ImageIO.write(BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", this) }
        val good = png.toURI().toString()
        val bad = File(png.parentFile, "missing-banner.png").toURI().toString()
        val shown = ArrayList<Pair<Int, Boolean>>()
        val banner = object : BannerAdView(app) {
            // Each reported item records the model's k and whether a bitmap came with it; show
            // passes the models and the period in seconds to setItems.
            override fun BannerDataLoaded(item: Item) { shown += item.model.k to (item.bitmap != null) }
            fun show(models: List<AdDisplayModel>, seconds: Int) = setItems(models, seconds)
        }
        val models = listOf(
            AdDisplayModel().apply { k = 307; p = good; q = bad },
            AdDisplayModel().apply { k = 1; p = bad; q = good })
        // Two models at 5 s: the first is reported at once, and each 5000 ms advance reports the
        // next. It wraps round to give 307, 1, 307, each with a bitmap.
        banner.show(models, 5)
        assertTrue(Env.waitFor { shown.size == 1 })
        Env.advance(5000)
        assertTrue(Env.waitFor { shown.size == 2 })
        Env.advance(5000)
        assertTrue(Env.waitFor { shown.size == 3 })
        assertEquals(listOf(307 to true, 1 to true, 307 to true), shown)
        // After destory nothing more is reported, even with 10 s more on the clock.
        banner.destory()
        Env.advance(10000)
        Env.idle(3)
        assertEquals(3, shown.size)
        // A single model is reported once and is not repeated during the next 10 s.
        banner.show(models.take(1), 5)
        assertTrue(Env.waitFor { shown.size == 4 })
        Env.advance(10000)
        Env.idle(3)
        assertEquals(4, shown.size)
        // destory right after setItems stops the rotation before its first item is reported.
        banner.show(models, 5)
        banner.destory()
        Env.idle()
        assertEquals(4, shown.size)
    }

    @Test
    fun splashLoadStatesFollowLoadsShowsAndExpiry() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // destroy resets the static splash so it starts unloaded; a preload under noFill leaves it
        // unloaded, and one with fill marks it loaded.
        InMoneySplash.destroy()
        assertFalse(InMoneySplash.getLoadState())
        GMAdStandIn.noFill = true
        InMoneySplash.preload(activity)
        assertFalse(InMoneySplash.getLoadState())
        GMAdStandIn.noFill = false
        InMoneySplash.preload(activity)
        assertTrue(InMoneySplash.getLoadState())
        val failed = ArrayList<Boolean>()
        val listener = object : AdVideoListener {
            override fun onRewardVerified() {}
            override fun onAdShown() {}
            override fun onAdFailed() { failed += true }
        }
        val box = FrameLayout(activity)
        // Sets the private static loadTime 51 minutes back by reflection. show then reports one
        // failure, adds nothing to the box and clears the loaded state.
        InMoneySplash::class.java.getDeclaredField("loadTime").apply { isAccessible = true }
            .setLong(null, System.currentTimeMillis() - 51 * 60_000L)
        InMoneySplash.show(box, listener)
        assertEquals(listOf(true), failed)
        assertEquals(0, box.childCount)
        assertFalse(InMoneySplash.getLoadState())
        // After a fresh preload, show adds one child to the box without a further failure and
        // again clears the loaded state.
        InMoneySplash.preload(activity)
        assertTrue(InMoneySplash.getLoadState())
        InMoneySplash.show(box, listener)
        assertEquals(1, failed.size)
        assertEquals(1, box.childCount)
        assertFalse(InMoneySplash.getLoadState())
    }
}
