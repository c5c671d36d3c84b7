/*
 * Drives JumpActivityUtils.jumpToCarrier with one carrier type at a time from a WrapperActivity
 * host under Robolectric. For each type it checks which screen starts and with which extras, or
 * which toast appears instead. setUp resets Env, logs in and builds the host, so every test starts
 * from a fresh session. The jump helper reads back what each call started through Env.started, and
 * a null from it means that type started nothing.
 */
package com.seltalia.goldspace.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.ddfun.sdk.TaskWallActivity
import com.seltalia.goldspace.Env
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.ui.activitys.InviteFriendsActivity
import com.seltalia.goldspace.ui.activitys.MainActivity
import com.seltalia.goldspace.ui.activitys.MokuGuideActivity
import com.seltalia.goldspace.ui.activitys.TaskCpdActivity
import com.seltalia.goldspace.ui.activitys.WithdrawActivity
import com.seltalia.goldspace.ui.activitys.WrapperActivity
import com.seltalia.goldspace.utils.JumpActivityUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CarrierTest {
    /**
     * Built fresh in setUp; every jump here is made from it, and Env.started(host) reads what it
     * launched.
     */
    private lateinit var host: Activity

    @Before
    fun setUp() {
        Env.reset()
        // The user id that the Ddfun extra is later compared against comes from this session.
        Env.login("13703000107")
        host = Robolectric.buildActivity(WrapperActivity::class.java).setup().get()
    }

    /**
     * unitId defaults to an empty string and coin to 0; returns null when the jump started no
     * activity.
     */
    private fun jump(type: String?, unitId: String? = "", coin: Int = 0): Intent? {
        JumpActivityUtils.jumpToCarrier(type, host, unitId, coin)
        return Env.started(host)
    }

    @Test
    fun mokuAndDdfunOpenTheirTaskWalls() {
        // Before storage permissions are granted, a MOKU jump starts nothing.
        assertNull(jump("MOKU"))
        shadowOf(host.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Called directly instead of through jump() because this call starts two intents and
        // jump() reads only one.
        JumpActivityUtils.jumpToCarrier("MOKU", host)
        // Each Env.started call takes one intent, so the two calls yield both screens the MOKU
        // jump opened, in the order the next assertion expects.
        val (guide, moku) = listOf(Env.started(host)!!, Env.started(host)!!)
        assertEquals(listOf(MokuGuideActivity::class.java.name, TaskWallActivity::class.java.name), listOf(guide, moku).map { it.component!!.className })
        // The wall is set up from the jump's own intent, so the text it shows depends on the
        // extras the jump put there.
        val wall = Robolectric.buildActivity(TaskWallActivity::class.java, moku).setup().get()
        assertEquals(listOf("Moku task wall"), Env.texts(wall))

        // DDQW_ACTIVITY opens the same TaskWallActivity class and is told apart by its text and
        // the userId extra.
        val ddfun = jump("DDQW_ACTIVITY")!!
        assertEquals(UserManager.getInstance().userId, ddfun.getStringExtra("userId"))
        assertEquals(listOf("Ddfun task wall"), Env.texts(Robolectric.buildActivity(TaskWallActivity::class.java, ddfun).setup().get()))
    }

    @Test
    fun carrierTypesRouteToTheirScreens() {
        // Local shortcut that yields only the started class name, or null when nothing started.
        fun screen(type: String, unitId: String = "", coin: Int = 0) = jump(type, unitId, coin)?.component?.className
        assertEquals(InviteFriendsActivity::class.java.name, screen("SONCASHOUT_COMPLETE"))
        assertEquals(TaskCpdActivity::class.java.name, screen("TO_CPD"))
        // CHALLENGE_TURN goes back to MainActivity with a type extra naming the fragment tag.
        jump("CHALLENGE_TURN")!!.let { assertEquals(MainActivity::class.java.name to "FRAGMENT_TAG_THREE", it.component!!.className to it.getStringExtra("type")) }
        jump("WITHDRAW", "c1")!!.let { assertEquals(WithdrawActivity::class.java.name to "c1", it.component!!.className to it.getStringExtra("WITHDRAW_UNIT_ID")) }
        // An empty unit id leaves the WITHDRAW_UNIT_ID extra off entirely rather than setting it
        // empty.
        assertFalse(jump("WITHDRAW", "")!!.hasExtra("WITHDRAW_UNIT_ID"))
        // HIGH_ACTIVITY is forwarded to AwardActivity as TEMP_HIGH_ACTIVITY, with the coin
        // argument carried in main_cur_coin: 120 in, 120 out.
        jump("HIGH_ACTIVITY", coin = 120)!!.let {
            assertEquals(listOf(AwardActivity::class.java.name, "TEMP_HIGH_ACTIVITY", 120),
                listOf(it.component!!.className, it.getStringExtra("main_carrier_type"), it.getIntExtra("main_cur_coin", 0)))
        }
        // With unit id 1, APP_HIGH_ACTIVITY opens an award typed HIGH_ACTIVITY carrying the coin;
        // with unit id 2 it starts nothing.
        jump("APP_HIGH_ACTIVITY", "1", 80)!!.let { assertEquals("HIGH_ACTIVITY" to 80, it.getStringExtra("main_carrier_type") to it.getIntExtra("main_cur_coin", 0)) }
        assertNull(jump("APP_HIGH_ACTIVITY", "2"))

        // With no videos left, an APP_VEDIO jump starts nothing and only shows a toast.
        AppState.remainVideoCount = 0
        assertNull(jump("APP_VEDIO"))
        assertEquals("今日视频已看完，请明天再来吧", ShadowToast.getTextOfLatestToast())
        // An unknown type also toasts instead of starting anything, and a null type starts
        // nothing.
        assertNull(jump("SOMETHING_NEW"))
        assertEquals("操作异常", ShadowToast.getTextOfLatestToast())
        assertNull(jump(null))
    }
}
