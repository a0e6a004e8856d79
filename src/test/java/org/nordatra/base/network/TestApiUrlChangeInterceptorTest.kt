package org.nordatra.base.network

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TestApiUrlChangeInterceptorTest {
    @Test
    fun onlyTheHostIsReplaced() {
        val server = MockWebServer().apply { start() }
        server.enqueue(MockResponse())
        val client = OkHttpClient.Builder()
            .addInterceptor(TestApiUrlChangeInterceptor { "https://localhost/other/" })
            .build()
        val url = server.url("/api?method=x").newBuilder().host("127.0.0.1").build()
        client.newCall(Request.Builder().url(url).build()).execute().close()
        val request = server.takeRequest()
        assertEquals("/api?method=x", request.path)
        assertEquals("localhost", request.getHeader("Host")!!.substringBefore(':'))
        server.shutdown()
    }
}
