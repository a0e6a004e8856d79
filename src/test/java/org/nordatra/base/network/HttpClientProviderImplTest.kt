package org.nordatra.base.network

import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.network.ServerAvailabilityProblemsLogger
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HttpClientProviderImplTest {
    private val server = MockWebServer().apply { start() }
    private val logged = mutableListOf<Int>()
    private val tokens = mutableListOf<String>()
    private val provider = HttpClientProviderImpl(
        RuntimeEnvironment.getApplication(),
        UpdateTokenInterceptorImpl { tokens += it },
        FailedRequestInterceptorImpl { ServerAvailabilityProblemsLogger { code, _, _, _ -> logged += code } },
        BaseParamsInterceptor(object : org.nordatra.network.ApiParamsProvider {
            override fun getParams() = mapOf("appVersion" to "7")
        }),
        isLoggingEnabled = false,
    )

    @After
    fun stop() = server.shutdown()

    private fun call(path: String, failedInterceptor: Boolean = true): String {
        val client = if (failedInterceptor) provider.get() else provider.getWithoutFailedRequestInterceptor()
        return client.newCall(Request.Builder().url(server.url(path)).build()).execute().use { it.body!!.string() }
    }

    @Test
    fun requestCarriesIdAndBaseParamsAndNewTokenIsStored() {
        server.enqueue(MockResponse().setBody("""{"error":0,"newToken":"t2"}"""))
        assertEquals("""{"error":0,"newToken":"t2"}""", call("/api?method=get&appVersion=5"))
        val recorded = server.takeRequest()
        assertNotNull(recorded.getHeader("fmk-request-id"))
        assertEquals("5", recorded.requestUrl!!.queryParameter("appVersion"))
        assertEquals(listOf("t2"), tokens)
        server.enqueue(MockResponse())
        call("/api")
        assertEquals("7", server.takeRequest().requestUrl!!.queryParameter("appVersion"))
    }

    @Test
    fun onlyServerErrorsAreLoggedAndOnlyByTheFullClient() {
        server.enqueue(MockResponse().setResponseCode(404))
        server.enqueue(MockResponse().setResponseCode(503).setBody("down"))
        server.enqueue(MockResponse().setResponseCode(500))
        call("/a")
        assertEquals("down", call("/b"))
        call("/c", failedInterceptor = false)
        assertEquals(listOf(503), logged)
    }

    @Test
    fun unreachableServerIsLoggedWithCodeZero() {
        server.shutdown()
        val failure = runCatching { call("/a") }.exceptionOrNull()
        assertTrue(failure is java.io.IOException)
        assertEquals(listOf(0), logged)
    }
}
