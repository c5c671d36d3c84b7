/*
 * Tests which fragment the main screen's five-tab bar shows: before and after login, when a
 * carrier jump reaches the already running activity, and after the server expires the session.
 * Logged-out taps on tabs two to five must ask for the login screen without leaving the news tab.
 */
package com.seltalia.goldspace

import android.content.pm.ActivityInfo
import android.view.View
import androidx.fragment.app.Fragment
import com.seltalia.goldspace.manager.PreferencesManager
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.ui.activitys.MainActivity
import com.seltalia.goldspace.ui.activitys.WxLoginActivity
import com.seltalia.goldspace.ui.fragment.MainVedioFragment
import com.seltalia.goldspace.ui.fragment.MyFragment
import com.seltalia.goldspace.ui.fragment.NewsFragment
import com.seltalia.goldspace.ui.fragment.TasksFragment
import com.seltalia.goldspace.ui.fragment.TurnTableFragment
import com.seltalia.goldspace.utils.JumpActivityUtils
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

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @Before
    fun setUp() = Env.reset()

    /**
     * single throws unless exactly one fragment is visible, so every lookup also checks that two
     * tabs never show at once.
     */
    private fun shown(a: MainActivity): Fragment = a.supportFragmentManager.fragments.single { it.isVisible }

    @Test
    fun startsOnNewsAndGatesTabsBehindLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Env.idle()
        assertTrue(shown(main) is NewsFragment)
        for (tab in listOf(R.id.tab_rl_two, R.id.tab_rl_three, R.id.tab_rl_four, R.id.tab_rl_five)) {
            main.findViewById<View>(tab).performClick()
            assertEquals(WxLoginActivity::class.java.name, Env.started(main)?.component?.className)
            assertTrue(shown(main) is NewsFragment)
        }
        Env.login()
        main.findViewById<View>(R.id.tab_rl_five).performClick()
        Env.idle()
        // Logged in, tab five opens in place: nothing is started, MyFragment shows, and its label
        // is selected while tab one's is not.
        assertNull(Env.started(main))
        assertTrue(shown(main) is MyFragment)
        assertTrue(main.findViewById<View>(R.id.tab_tv_five).isSelected)
        assertFalse(main.findViewById<View>(R.id.tab_tv_one).isSelected)
    }

    @Test
    fun aTabStartReachesTheRunningMainScreen() {
        Env.login()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // singleTask is asserted first because the loop relies on a started MainActivity intent
        // reaching this instance through newIntent rather than creating a new activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.packageManager.getActivityInfo(main.componentName, 0).launchMode)
        Env.idle()
        for ((carrier, tab) in listOf("CHALLENGE_TURN" to TurnTableFragment::class.java, "HOMEVEDIO_DOUBLE" to MainVedioFragment::class.java)) {
            // Clearing earlier starts makes Env.started return exactly the intent this jump asked
            // for.
            shadowOf(main.application).clearNextStartedActivities()
            JumpActivityUtils.jumpToCarrier(carrier, main)
            controller.newIntent(Env.started(main))
            Env.idle()
            assertTrue(carrier, tab.isInstance(shown(main)))
        }
    }

    @Test
    fun expiredSessionLogsOutToNews() {
        val token = Env.login()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The test waits for the main screen to store loan_permission_flag as false, then expects
        // a logged-in user to land on the tasks tab.
        assertTrue(Env.waitFor { !PreferencesManager.getInstance().getBoolean("loan_permission_flag", true) })
        assertTrue(shown(controller.get()) is TasksFragment)
        Env.server.expire(token)
        // After the token expires, a pause and resume is expected to log the user out and bring
        // back the news tab with tab one selected.
        controller.pause().resume()
        assertTrue(Env.waitFor { !UserManager.getInstance().isLogin() })
        Env.idle()
        assertTrue(shown(controller.get()) is NewsFragment)
        assertTrue(controller.get().findViewById<View>(R.id.tab_tv_one).isSelected)
    }
}
