package org.nordatra.app

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.nordatra.base.network.UpdateTokenInterceptor
import org.nordatra.urls.domain.UrlsProvider
import unnamed.LogTree

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun appStartsItsGraphAndRunsItsStartSteps() {
        val app = RuntimeEnvironment.getApplication() as App
        // Robolectric makes a new App per test while Koin and App's flag outlive it: start afresh.
        restartApp(app) { System.setProperty("app.api.host", "localhost:8443") }
        val koin = GlobalContext.get()
        assertEquals(LogTree.get(), koin.get<LogTree>())
        assertTrue(App.SP_SETTINGS.getBoolean("is_shared_preferences_hotfixed", false))
        assertEquals(App.sessionNumber, App.SP_SETTINGS.getInt("server_analytics_session_number", 0) + 1)
        assertEquals(App.getUid(), App.SP_SETTINGS.getString("uid", null))
        assertEquals("https://localhost:8443", koin.get<UrlsProvider>().getApiUrl())
        koin.get<UpdateTokenInterceptor>()
        System.clearProperty("app.api.host")
    }
}
