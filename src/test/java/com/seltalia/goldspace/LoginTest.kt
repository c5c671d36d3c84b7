/*
 * Tests the phone and one-tap login screens against the test backend. Each login is checked from
 * both sides: UserManager holds the user, and its cached coins equal the server's balance for the
 * same token. The screen must also ask for its next activity and finish.
 */
package com.seltalia.goldspace

import android.Manifest
import android.content.pm.PackageInfo
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.ui.activitys.MainActivity
import com.seltalia.goldspace.ui.activitys.MobileLoginActivity
import com.seltalia.goldspace.ui.activitys.WithdrawActivity
import com.seltalia.goldspace.ui.activitys.WxLoginActivity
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Env.reset()
        // Granted for every test, so the screens run as if the user had allowed phone-state
        // access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * setup() drives the activity through create, start and resume before the live instance is
     * returned.
     */
    private fun mobileScreen() = Robolectric.buildActivity(MobileLoginActivity::class.java).setup().get()

    @Test
    fun phoneLoginWithServerCodeWrongCodeAndShortNumberRefused() {
        val a = mobileScreen()
        val send = a.findViewById<TextView>(R.id.tvLoginSendcode)
        // Seven digits are refused before any request: the toast asks for a number and the send
        // button stays enabled. Even after pumping the looper, the server holds no code for it.
        a.findViewById<EditText>(R.id.etLoginMobile).setText("1380000")
        send.performClick()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        assertTrue(send.isEnabled)
        Env.idle()
        assertNull(Env.server.codeFor("1380000"))

        Env.advance(600)
        a.findViewById<EditText>(R.id.etLoginMobile).setText("13800000012")
        // As eleven digits are typed, the field regroups them 3-4-4 with spaces, while the server
        // still receives the bare number.
        assertEquals("138 0000 0012", a.findViewById<EditText>(R.id.etLoginMobile).text.toString())
        send.performClick()
        assertTrue(Env.waitFor { Env.server.codeFor("13800000012") != null })
        val code = Env.server.codeFor("13800000012")!!
        // Picks a code that cannot match the issued one: 0001 when the server sent 0000, otherwise
        // 0000.
        a.findViewById<EditText>(R.id.etLoginCode).setText(if (code == "0000") "0001" else "0000")
        a.findViewById<TextView>(R.id.tvLoginNext).performClick()
        assertTrue(Env.waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        assertFalse(UserManager.getInstance().isLogin())

        Env.advance(600)
        a.findViewById<EditText>(R.id.etLoginCode).setText(code)
        a.findViewById<TextView>(R.id.tvLoginNext).performClick()
        assertTrue(Env.waitFor { UserManager.getInstance().isLogin() })
        val user = UserManager.getInstance()
        assertEquals("13800000012", user.getMobile())
        assertEquals(user.getCoin(), Env.server.coins(user.getToken()))
        assertEquals(MainActivity::class.java.name, Env.started(a)?.component?.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun sendCodeCountdownReenablesButton() {
        val a = mobileScreen()
        val send = a.findViewById<TextView>(R.id.tvLoginSendcode)
        a.findViewById<EditText>(R.id.etLoginMobile).setText("13800000013")
        send.performClick()
        assertFalse(send.isEnabled)
        // Traced: the label reads 60 right after the tap and 59 one second later. After 58 more
        // seconds it reads 1, with the button still disabled. Once the sixtieth second passes it
        // shows the plain resend label, the button is enabled and countdownSeconds is 0.
        assertEquals("（60）重新获取", send.text.toString())
        Env.advance(1000)
        assertEquals("（59）重新获取", send.text.toString())
        repeat(58) { Env.advance(1000) }
        assertEquals("（1）重新获取", send.text.toString())
        assertFalse(send.isEnabled)
        Env.advance(1000)
        assertEquals("重新获取", send.text.toString())
        assertTrue(send.isEnabled)
        assertEquals(0, a.countdownSeconds)
    }

    @Test
    fun wechatLoginWithDeviceProfile() {
        // A fixed ANDROID_ID lets the test see it come back as the user's openId, with Build.MODEL
        // as the display name.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "wx-t1-device")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val a = Robolectric.buildActivity(WxLoginActivity::class.java).setup().get()
        a.findViewById<View>(R.id.rlLoginWx).performClick()
        assertTrue(Env.waitFor { UserManager.getInstance().isLogin() })
        val user = UserManager.getInstance()
        assertEquals("wx-t1-device", user.getOpenId())
        assertEquals(Build.MODEL, user.getWxName())
        assertEquals(user.getCoin(), Env.server.coins(user.getToken()))
        // Unlike the phone login, this path asks for WithdrawActivity next.
        assertEquals(WithdrawActivity::class.java.name, Env.started(a)?.component?.className)
        assertTrue(a.isFinishing)
    }
}
