package org.nordatra.app.fcm

import android.content.Intent
import android.os.Looper
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.nordatra.app.stopTestKoin
import org.nordatra.network.HttpClientProvider
import org.nordatra.network.LegacyApiUrlProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushStatusReceiverTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        stopTestKoin()
        server.shutdown()
    }

    /** The launcher's explicit "push_opened" broadcast reaches the server as status "opened". */
    @Test
    fun openedPushIsReported() {
        stopKoin()
        startKoin {
            modules(module {
                single<HttpClientProvider> {
                    object : HttpClientProvider {
                        override fun get() = OkHttpClient()
                        override fun getWithoutFailedRequestInterceptor() = OkHttpClient()
                    }
                }
                single<LegacyApiUrlProvider> {
                    object : LegacyApiUrlProvider {
                        override fun getApiUrl() = server.url("/api").toString()
                    }
                }
            })
        }
        server.enqueue(MockResponse().setBody("{}"))
        val context = RuntimeEnvironment.getApplication()

        context.sendBroadcast(Intent(context, PushStatusReceiver::class.java).setAction("push_opened").putExtra("EXTRA_PUSH_ID", "p1"))
        shadowOf(Looper.getMainLooper()).idle()

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/api/push/setStatus", request.requestUrl!!.encodedPath)
        assertEquals("opened", request.requestUrl!!.queryParameter("status"))
        assertEquals("p1", request.requestUrl!!.queryParameter("pid"))
    }
}
