package org.nordatra.urls

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.config.Config
import org.nordatra.config.ConfigProvider
import org.nordatra.config.impl.data.HostsImpl
import org.nordatra.urls.common.data.TestUrlsPreferences
import org.nordatra.urls.common.data.UrlRepository
import org.nordatra.urls.common.domain.UrlInteractor
import org.nordatra.urls.common.hosts.ConfigHostsSource
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class UrlInteractorTest {
    private val hosts = HostsImpl(
        listOf("default_host", "audio_monitoring_host", "geocontext_host", "api_host", "geoplatform_balancer_host",
            "aqf_log_host", "shop_host", "promo_host", "shortener_host", "static_host", "webview_host",
            "gps_watch_shop_host").associateWith { "$it.test" } + ("audio_monitoring_port" to 8080.0)
    )
    private val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Config::class.java)) { _, _, _ -> hosts } as Config
    private val preferences = TestUrlsPreferences(
        RuntimeEnvironment.getApplication().getSharedPreferences("urls", Context.MODE_PRIVATE)
    )

    private fun interactor(isDebug: Boolean) = UrlInteractor(
        UrlRepository(ConfigHostsSource(object : ConfigProvider { override val config = this@UrlInteractorTest.config }), preferences, isDebug)
    )

    @Test
    fun configuredHostsUnlessAValidTestUrlIsOnInDebug() {
        val debug = interactor(isDebug = true)
        assertEquals("https://api_host.test", debug.getApiUrl())
        assertEquals("https://geoplatform_balancer_host.test/", debug.getGeoBalancerUrl())
        assertEquals(8080, debug.getAudioMonitoringPort())

        debug.testApiUrl = "https://test.local/"
        assertEquals("https://api_host.test", debug.getApiUrl())
        debug.useTestApi = true
        assertEquals("https://test.local/", debug.getApiUrl())
        assertEquals("https://api_host.test", interactor(isDebug = false).getApiUrl())
        debug.testApiUrl = "test.local"
        assertEquals("https://api_host.test", debug.getApiUrl())
    }
}
