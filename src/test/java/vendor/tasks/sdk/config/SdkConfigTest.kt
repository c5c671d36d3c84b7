/*
 * Robolectric test of SdkConfig registered as SdkRuntime's app info provider. It changes static
 * switches on DdfunSdkManager and SdkRuntime, so tearDown restores those after the test.
 */
package vendor.tasks.sdk.config

import android.app.Application
import android.preference.PreferenceManager
import com.ddfun.sdk.DdfunSdkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkConfigTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        DdfunSdkManager.debug = false
        SdkRuntime.customConfig = null
    }

    /** The base URL: debug wins, then a custom config, then the default; the app id and OAID fall back to what is stored. */
    @Test
    fun baseUrlAndStoredValues() {
        val config = SdkConfig(app, "app-1")
        SdkRuntime.appInfoProvider = config
        assertEquals("http://api.backend.example/", config.baseUrl2)
        SdkRuntime.customConfig = SdkRuntime.CustomConfig { "http://custom.example/" }
        assertEquals("http://custom.example/", config.baseUrl2)
        // The custom config is still set here, so the debug URL must take precedence over it.
        DdfunSdkManager.debug = true
        assertEquals("http://api.dev.service.example/", config.baseUrl2)
        // staticUrl also switches to the dev host under debug.
        assertEquals("http://dev.service.example/", config.staticUrl)

        // Blanking the field must still yield the id passed to the constructor.
        config.appId = ""
        assertEquals("app-1", config.getAppId())
        // Values written under ddfun_sdk_oaid and ddfun_sdk_disable_section must be read back
        // through the config.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ddfun_sdk_oaid", "oaid-9").putInt("ddfun_sdk_disable_section", 2).apply()
        assertEquals("oaid-9", config.getOaid())
        assertEquals(2, config.getDisableSection())
    }
}
