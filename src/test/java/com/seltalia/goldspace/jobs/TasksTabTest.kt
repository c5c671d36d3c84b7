/*
 * Checks the task tab on MainActivity against Env's server: the hot-task header and task list it
 * loads, where their taps lead, the video item's credit, and a saved try-play record. The h1200dp
 * qualifier gives a tall screen so the RecyclerView lays out enough rows to find items by their
 * text. startedAll drains every intent started so far. Tests call it once to discard launches made
 * while MainActivity opens, so later single() checks see only the tap's intent.
 */
package com.seltalia.goldspace.jobs

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltalia.goldspace.Env
import com.seltalia.goldspace.R
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.ui.activitys.InviteFriendsActivity
import com.seltalia.goldspace.ui.activitys.MainActivity
import com.seltalia.goldspace.utils.SharedPrefUtil
import library.core.base.utils.json.GsonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class TasksTabTest {
    @Before
    fun setUp() {
        Env.reset()
        AppState.remainVideoCount = 10
    }

    /** The intents started since the last call, latest first. */
    private fun startedAll(a: Activity) = generateSequence { Env.started(a) }.toList()

    @Test
    fun hotTaskAndTaskListComeFromTheServerAndLeadOn() {
        Env.login("13703000103")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recy_tasks)
        // The header and the list load separately, so the test waits on both before reading the
        // screen.
        assertTrue(Env.waitFor { main.findViewById<TextView>(R.id.tv_name).text == "观看5个视频" && list.childCount > 0 })
        val shown = Env.texts(main)
        assertTrue(shown.toString(), shown.containsAll(listOf("0/5", "+300", "再看5个视频可领取300金币", "3000", "看视频赚金币（今日剩余50次）", "邀请好友（有效好友0名）")))
        // Throws away the intents MainActivity started while opening.
        startedAll(main)

        main.findViewById<TextView>(R.id.tv_todo_task).performClick()
        // single() fails if the tap started no activity or more than one.
        val award = startedAll(main).single()
        assertEquals(AwardActivity::class.java.name, award.component!!.className)
        val screen = Robolectric.buildActivity(AwardActivity::class.java, award).setup().get()
        assertTrue(Env.waitFor { "金币余额：3000" in Env.texts(screen) })

        // Picks the invite row by its text rather than by position.
        val invite = (0 until list.childCount).map { list.getChildAt(it) }.first { "邀请好友（有效好友0名）" in Env.texts(it) }
        invite.performClick()
        assertEquals(InviteFriendsActivity::class.java.name, startedAll(main).single().component!!.className)
    }

    @Test
    fun theVideoItemCreditsItsCoin() {
        val token = Env.login("13703000151")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recy_tasks)
        assertTrue(Env.waitFor { list.childCount > 0 })
        startedAll(main)
        // Matched by title prefix because the rest of the title carries the remaining count.
        val video = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_task_title).text.startsWith("看视频赚金币") }
        video.performClick()
        // The award intent comes only after the reward video ends, so the test waits for it.
        val screen = Robolectric.buildActivity(AwardActivity::class.java, Env.awaitStarted(main)).setup().get()
        assertTrue(Env.waitFor { "+200金币" in Env.texts(screen) })
        // The 3000 from login plus the 200 shown on the award screen.
        assertEquals(3200, Env.server.coins(token))
    }

    @Test
    fun aSavedTryPlayRecordWaitsForItsSeconds() {
        Env.login("13703000152")
        // A record naming a package and a 60-second wait, stored under DRAINAGE before
        // MainActivity opens.
        val record = GsonUtil.toJson(mapOf("pkgName" to "com.example.trial", "seconds" to 60, "pkgKey" to "k-trial"))
        SharedPrefUtil.getInstance().putString("DRAINAGE", record)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(Env.waitFor { main.findViewById<RecyclerView>(R.id.recy_tasks).childCount > 0 })
        // After the task list loads, the stored record is still exactly what was written.
        assertEquals(record, SharedPrefUtil.getInstance().getString("DRAINAGE"))
    }
}
