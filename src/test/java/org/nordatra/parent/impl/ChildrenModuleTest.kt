package org.nordatra.parent.impl

import android.content.Context
import android.content.SharedPreferences
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.nordatra.app.stopTestKoin
import org.nordatra.auth.UserManager
import org.nordatra.base.network.BaseParamsInterceptor
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.network.ApiParamsProvider
import org.nordatra.network.HttpClientProvider
import org.nordatra.urls.domain.UrlsProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ChildRepository
import unnamed.ChildStatus
import unnamed.ChildrenModule
import unnamed.ConnectChildInteractor
import unnamed.LiveSosChecker

@RunWith(RobolectricTestRunner::class)
class ChildrenModuleTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        server.shutdown()
        stopTestKoin()
    }

    private inline fun <reified T> answering(method: String, value: Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            if (m.name == method) value else null
        } as T

    @Test
    fun serverChildrenAreReadFilteredByStatusAndRestoredAfterARestart() {
        stopKoin()
        val client = OkHttpClient()
        val environment = module {
            single { FmkApiAdapterFactory(BaseParamsInterceptor(object : ApiParamsProvider { override fun getParams() = emptyMap<String, String>() }),
                object : HttpClientProvider { override fun get() = client; override fun getWithoutFailedRequestInterceptor() = client }) }
            single<UrlsProvider> { answering("getApiUrl", server.url("/").toString()) }
            single<UserManager> { answering("isRegistered", true) }
            single<SharedPreferences> { RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE) }
        }
        val koin = startKoin { modules(ChildrenModule.createModule(), environment) }.koin
        server.enqueue(MockResponse().setBody("""{"error":0,"ts":"1","result":[
            {"id":"r1","childId":"c1","status":"approved","deviceType":"watch","settings":{"sos":{"value":"1"}}},
            {"id":"r2","childId":"c2","status":"deleted_by_parent"}]}"""))

        koin.get<ChildrenInteractor>().forceUpdateSync()

        val listed = koin.get<ChildrenInteractor>().getChildrenByStatus(ChildStatus.approved, ChildStatus.tie_pending_approve)
        assertEquals(listOf("c1"), listed.map { it.childId })
        assertTrue(listed[0].isWatch() && LiveSosChecker.hasActiveSos(listed[0]))
        assertTrue(koin.get<ConnectChildInteractor>().isChildConnected())
        assertEquals("/user/getChilds2?method=user.getChilds2", server.takeRequest().path)
        // A new process restores the stored list before any request.
        stopKoin()
        startKoin { modules(ChildrenModule.createModule(), environment) }.koin.get<ChildRepository>().let {
            assertEquals(2, it.getCount())
            assertEquals("r1", it.getFirst().id)
        }
    }
}
