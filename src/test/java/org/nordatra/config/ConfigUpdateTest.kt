package org.nordatra.config

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.AppWithBackend
import org.nordatra.backendstub.ConfigEndpoints
import org.robolectric.RobolectricTestRunner
import unnamed.ConfigSource

/** The configuration App's graph gives: the server's on a reload, a push's values over it (as the "UC" push hands them). */
@RunWith(RobolectricTestRunner::class)
class ConfigUpdateTest {

    @get:Rule
    val backend = AppWithBackend()

    @Test
    fun aReloadGivesTheServersLinksAndAPushChangesThem() {
        val provider = GlobalContext.get().get<ConfigProvider>()
        val source = GlobalContext.get().get<ConfigSource>()
        assertEquals("", provider.config.termsOfUseLink)
        val terms = "https://${backend.server.host}/terms-of-use"
        backend.server.part(ConfigEndpoints::class.java).links["terms_of_use_link"] = terms

        runBlocking { source.reloadConfigAsync().join() }
        assertEquals(terms, provider.config.termsOfUseLink)
        assertEquals(backend.server.host, provider.config.hosts.apiHost)

        runBlocking { source.loadConfig("""{"terms_of_use_link": "https://example.org/terms", "child_app_name": "Kid"}""").join() }
        assertEquals("https://example.org/terms", provider.config.termsOfUseLink)
        assertEquals("Kid", provider.config.childAppName)
        // A push that is no configuration leaves it as it was.
        runBlocking { source.loadConfig("[]").join() }
        assertEquals("Kid", provider.config.childAppName)
    }
}
