package com.seltalia.goldspace

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.bytedance.msdk.api.v2.GMAdStandIn
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.net.ApiService
import lib.base.app.core.utils.ClickUtils
import lib.common.app.utils.AppManager
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Shared test set-up: one server stand-in per test JVM, main-looper pumping, a logged-in user, what a screen shows. */
object Env {
    val server: BackendServer by lazy { BackendServer.start() }

    /** Starts the server; forgets the last test's activities, user, last click and no-fill switch. */
    fun reset() {
        server
        AppManager.getActivityStack().clear()
        UserManager.getInstance().logout()
        ClickUtils.isFastClick(0)
        GMAdStandIn.noFill = false
    }

    /** Runs the main looper (and its delayed tasks up to now) while background requests come back. */
    fun idle(rounds: Int = 10) = repeat(rounds) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }

    /** Pumps the main looper until [done] holds (at most ~6 s). */
    fun waitFor(done: () -> Boolean): Boolean {
        repeat(200) { if (done()) return true; idle(1) }
        return done()
    }

    /** Moves the main looper's clock on, running what falls due. */
    fun advance(ms: Long) = ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS)

    /** Logs a phone user in through the app's own ApiService and UserManager and, unless told not to, claims the new user's coins; returns the token. */
    fun login(mobile: String = "13800000001", claim: Boolean = true): String {
        server
        val api = ApiService.ApiServiceHolder.createService()
        api.sendMobileCode(mapOf<String, Any>("mobile" to mobile)).toBlocking().first()
        val user = api.loginMobile(mapOf<String, Any>("mobile" to mobile, "code" to server.codeFor(mobile), "openId" to "", "key" to ""))
            .toBlocking().first().data
        UserManager.getInstance().saveUser(user)
        if (claim) api.reportAddCoin(mapOf("carrierType" to "REWARD_NEWUSER_INNER", "coin" to 0)).toBlocking().first()
        return user.token
    }

    /** The visible, non-blank texts under [v]. */
    fun texts(v: View): List<String> {
        if (!v.isShown) return emptyList()
        val own = if (v is TextView && v.text.isNotBlank()) listOf(v.text.toString()) else emptyList()
        return if (v is ViewGroup) own + (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else own
    }

    fun texts(a: Activity) = texts(a.window.decorView)

    /** Takes the latest activity start that [a]'s application was asked for, or null when none is left. */
    fun started(a: Activity): Intent? = shadowOf(a.application).nextStartedActivity

    /** Waits for [a]'s application to be asked to start an activity; returns its intent. */
    fun awaitStarted(a: Activity): Intent {
        var next: Intent? = null
        assertTrue(waitFor { next = started(a); next != null })
        return next!!
    }

    /** With no GroMore fill, a tap on [box] is paid by the Coral fallback on the award screen [host] starts; a second tap opens nothing. */
    fun fallbackPaysOnce(host: Activity, box: View): Intent {
        GMAdStandIn.noFill = true
        box.performClick()
        val award = awaitStarted(host)
        box.performClick()
        idle()
        assertNull(started(host))
        return award
    }
}
