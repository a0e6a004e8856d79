package org.nordatra.base.network

import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.nordatra.base.errors.ServerException
import org.nordatra.network.ApiParamsProvider
import org.nordatra.network.HttpClientProvider
import retrofit2.http.GET

class FmkApiAdapterFactoryTest {
    interface Api {
        @GET("api")
        fun get(): Single<BaseStringResponse>
    }

    private val server = MockWebServer().apply { start() }
    private val baseParams = BaseParamsInterceptor(object : ApiParamsProvider {
        override fun getParams() = mapOf("token" to "abc")
    })
    private val client = OkHttpClient.Builder().addInterceptor(baseParams).build()
    private val factory = FmkApiAdapterFactory(baseParams, object : HttpClientProvider {
        override fun get() = client
        override fun getWithoutFailedRequestInterceptor() = client
    })

    @After
    fun stop() = server.shutdown()

    @Test
    fun resultIsUnwrappedAndBaseParamsCanBeLeftOut() {
        server.enqueue(MockResponse().setBody("""{"error":0,"result":"ok","ts":"1"}"""))
        val api = factory.createAdapter(Api::class.java, { server.url("/").toString() })
        assertEquals("ok", api.get().mapResponseExceptions().blockingGet())
        assertEquals("abc", server.takeRequest().requestUrl!!.queryParameter("token"))

        server.enqueue(MockResponse().setBody("""{"error":5,"errorText":"bad","ts":"1"}"""))
        val plain = factory.createAdapter(Api::class.java, { server.url("/").toString() }, addAdditionalInfo = false)
        val error = plain.get().mapResponseExceptions().test().await().errors().single() as ServerException
        assertEquals(5 to "bad", error.statusCode to error.errorText)
        assertNull(server.takeRequest().requestUrl!!.queryParameter("token"))
    }
}
