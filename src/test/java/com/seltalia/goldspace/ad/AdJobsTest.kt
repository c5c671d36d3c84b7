/*
 * Drives each ad job through the real screens and the test backend, with each test logging in its
 * own phone number so its balance stays separate on the shared server. Video carriers must end on
 * AwardActivity, whether GMAdStandIn fills the ad or the fallback pays. Other tests follow the
 * splash on return, the express ad frame, and a try-play task from download to reward.
 */
package com.seltalia.goldspace.ad

import android.app.Activity
import android.app.AppOpsManager
import android.app.DownloadManager
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Process
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.msdk.api.v2.GMAdStandIn
import com.seltalia.goldspace.Env
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ad.splash.InMoneySplash
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.ui.activitys.WalkActivity
import com.seltalia.goldspace.ui.activitys.WithdrawActivity
import com.seltalia.goldspace.utils.JumpActivityUtils
import com.tmsdk.module.coin.Coin
import com.tmsdk.module.coin.CoinManager
import com.tmsdk.module.coin.CoinRequestInfo
import com.tmsdk.module.coin.CoinTaskType
import com.tmsdk.module.coin.ManagerCreator
import lib.base.app.core.utils.ClickUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder

/** The ad jobs: reward video (GroMore, then the Coral fallback), splash on return, express ad, CPD try-play. */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest {
    @Before
    fun setUp() {
        Env.reset()
        // remainVideoCount is static, so each test starts from ten remaining videos whatever the
        // previous one used.
        AppState.remainVideoCount = 10
    }

    @After
    fun tearDown() {
        // noFill is a static switch; resetting it after every test keeps a failed assertion from
        // leaving later tests without fill.
        GMAdStandIn.noFill = false
    }

    private fun walk() = Robolectric.buildActivity(WalkActivity::class.java).setup().get()

    /** Opens the award screen the app asked for; returns what it shows once the server has credited it. */
    private fun award(intent: Intent): String {
        val screen = Robolectric.buildActivity(AwardActivity::class.java, intent).setup().get()
        val text = screen.findViewById<TextView>(R.id.tv_award)
        assertTrue(Env.waitFor { text.text.isNotEmpty() })
        return text.text.toString()
    }

    /** A video carrier as JumpActivityUtils routes it; returns the award intent it ends on. */
    private fun videoCarrier(from: Activity): Intent {
        ClickUtils.isFastClick(0)
        JumpActivityUtils.jumpToCarrier("APP_VEDIO", from, "", 120)
        val next = Env.awaitStarted(from)
        assertEquals(AwardActivity::class.java.name, next.component!!.className)
        assertEquals("APP_VEDIO", next.getStringExtra("main_carrier_type"))
        assertEquals(120, next.getIntExtra("main_cur_coin", 0))
        return next
    }

    @Test
    fun rewardVideoThroughGroMoreEndsOnAward() {
        val token = Env.login("13900000401")
        // The balance is read after login's new-user claim, so the check is before + 120 whatever
        // that claim paid.
        val before = Env.server.coins(token)
        assertEquals("+120金币", award(videoCarrier(walk())))
        assertEquals(before + 120, Env.server.coins(token))
        assertFalse(AdManager.getInstance().isBusy)
    }

    @Test
    fun rewardVideoFallsBackToCoralAndSubmitsTheCoinTask() {
        val token = Env.login("13900000402")
        val before = Env.server.coins(token)
        // noFill stays on only until the award intent has been asked for, so just the ad request
        // takes the fallback path.
        GMAdStandIn.noFill = true
        val intent = videoCarrier(walk())
        GMAdStandIn.noFill = false
        assertEquals("+120金币", award(intent))
        assertEquals(before + 120, Env.server.coins(token))
        // The fallback must also submit a type 103 coin task for this user's account. The query is
        // repeated inside the wait until a submitted task shows up.
        val info = CoinRequestInfo().apply { accountId = UserManager.getInstance().userId }
        val types = ArrayList<CoinTaskType>()
        assertTrue(Env.waitFor {
            types.clear()
            ManagerCreator.getManager(CoinManager::class.java).GetTasks(info, arrayListOf(103), Coin(), types)
            types[0].coinTasks.any { it.submitted }
        })
    }

    @Test
    fun splashShowsWhenTheAppComesBack() {
        Env.login("13900000403")
        // Clears the splash loaded earlier, so the loaded state asserted next comes from this walk
        // screen.
        InMoneySplash.destroy()
        val controller = Robolectric.buildActivity(WalkActivity::class.java).setup()
        val content = controller.get().findViewById<ViewGroup>(android.R.id.content)
        // Returning must add one FrameLayout holding one view after the existing children, and 3.1
        // s later the content must be back to its old count.
        val children = content.childCount
        assertTrue(InMoneySplash.getLoadState())
        controller.pause().stop()
        controller.restart().start().resume()
        assertEquals(children + 1, content.childCount)
        val box = content.getChildAt(children) as FrameLayout
        assertEquals(1, box.childCount)
        assertTrue(InMoneySplash.isShowing)
        Env.advance(3100)
        assertEquals(children, content.childCount)
    }

    @Test
    fun expressAdFillsTheWalkScreensFrame() {
        Env.login("13900000404")
        val frame = walk().findViewById<FrameLayout>(R.id.fl_ad_walk)
        // The express ad arrives asynchronously, so the test waits until the frame holds one child
        // and then checks it is shown.
        assertTrue(Env.waitFor { frame.childCount == 1 })
        assertTrue(frame.getChildAt(0).isShown)
    }

    @Test
    fun cpdTryPlayDownloadsInstallsAndRewards() {
        Env.login("13900000405")
        val app = RuntimeEnvironment.getApplication()
        // Allows usage-stats access for this app so the foreground time added further down can be
        // read.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        val controller = Robolectric.buildActivity(WithdrawActivity::class.java).setup()
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(R.id.recy_task)
        assertTrue(Env.waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        assertEquals(3, list.adapter!!.itemCount) // one SH ad, two SYD tasks
        // Measuring and laying the list out at 1080 by 1920 makes the RecyclerView bind its rows
        // so their titles can be read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val titles = Env.texts(list)
        assertTrue(titles.toString(), titles.containsAll(listOf("珊瑚小游戏", "趣味答题", "天天消消乐")))
        val syd = (0 until list.childCount).map { list.getChildAt(it) }
            .first { "趣味答题" in Env.texts(it) }
        syd.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val button = dialog.findViewById<TextView>(R.id.btn_try)
        button.performClick()
        // The try button started a download; its id is read back from DownloadManager and that
        // request is marked successful.
        val dm = app.getSystemService(DownloadManager::class.java)
        val id = dm.query(DownloadManager.Query()).use { it.moveToFirst(); it.getLong(it.getColumnIndex(DownloadManager.COLUMN_ID)) }
        shadowOf(shadowOf(dm).getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
        // The button must show the install label once 600 ms of main-looper time has run after the
        // download finished.
        Env.advance(600)
        assertEquals(app.getString(R.string.install), button.text)
        val pkg = "com.example.quiz"
        // Registering com.example.quiz as installed and broadcasting PACKAGE_ADDED for it must
        // turn the button to the open-and-try label.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$pkg")))
        Env.idle()
        assertEquals(app.getString(R.string.open_try), button.text)
        // Records 60 s in the foreground for that package over a wide time range; the resume that
        // follows must then offer the reward.
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
            UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2)
                .setTotalTimeInForeground(60_000).build())
        controller.pause().resume()
        assertEquals(app.getString(R.string.get_reward), button.text)
        button.performClick()
        // The reward tap starts AwardActivity for CPD_SYD; its amount is only checked to start
        // with a plus sign.
        val next = Env.started(screen)!!
        assertEquals(AwardActivity::class.java.name, next.component!!.className)
        assertEquals("CPD_SYD", next.getStringExtra("main_carrier_type"))
        assertTrue(award(next).startsWith("+"))
    }
}
