package org.nordatra.base.network

import java.io.IOException
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.restartApp
import org.nordatra.backendstub.SignedinEndpoints
import org.nordatra.network.HttpClientProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A request that cannot reach its server: the failed-request interceptor of App's client asks Koin for
 * the availability logger, the request's own IOException reaches the caller, and the report (code and
 * url) goes to the problems log on the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ServerAvailabilityReportTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server

    @Test
    fun aFailedRequestIsReportedToTheProblemsLog() {
        restartApp()
        val client = GlobalContext.get().get<HttpClientProvider>().get()
        try {
            // Port 1 on this machine: the connection is refused.
            client.newCall(Request.Builder().url("https://localhost:1/user/getUserData?method=getUserData").build()).execute()
            fail("the request should fail")
        } catch (e: IOException) {
            // the request's own failure, unchanged
        }
        val reports = server.part(SignedinEndpoints::class.java).problemReports
        repeat(100) { if (reports.isEmpty()) Thread.sleep(100) }
        assertEquals(1, reports.size)
        val report = reports[0]
        assertEquals("localhost/user/getUserData", report["url"])
        assertEquals("getUserData", report["method"])
        // The host resolved (bit 4); no HTTP code came back.
        assertTrue(report["code"]!!.toInt() and 0x4 != 0)
        assertEquals(null, report["httpCode"])
    }
}
