package org.nordatra.app.newarch.screen.settings.notifications

import android.graphics.drawable.ColorDrawable
import android.webkit.WebView
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.nordatra.app.R
import org.nordatra.app.auth.AuthManager
import org.nordatra.app.newarch.screen.settings.fake
import org.nordatra.app.newarch.screen.settings.open
import org.nordatra.app.newarch.screen.settings.startSettingsKoin
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.config.Config
import org.nordatra.config.ConfigProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationManagementFragmentTest {

    private val navigatorCalls = mutableListOf<String>()

    @After
    fun tearDown() = stopKoin()

    private fun openWith(email: String): NotificationManagementFragment {
        val user = ParentUser().apply { token = "tok" }
        startSettingsKoin(RuntimeEnvironment.getApplication(), navigatorCalls, module {
            single { fake<UserManager> { name, _ -> if (name == "getUser") user else null } }
            single { fake<AuthManager> { name, _ -> if (name == "getEmail") email else null } }
            single<ConfigProvider> {
                val config = fake<Config> { name, _ -> if (name == "getNotificationSettingsLink") "https://localhost/notify" else null }
                object : ConfigProvider { override val config = config }
            }
        })
        return open(NotificationManagementFragment.newInstance())
    }

    private fun NotificationManagementFragment.loadedUrl() =
        shadowOf(requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun opensTheSettingsPageForTheUserAndGoesBack() {
        val fragment = openWith("a@b.c")
        assertEquals("https://localhost/notify?u=tok&locale=en&email=a%40b.c", fragment.loadedUrl())

        val toolbar = fragment.requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.navigationIcon = ColorDrawable()
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        assertEquals(listOf("goBack"), navigatorCalls)
    }

    @Test
    fun leavesABlankEmailOut() {
        assertEquals("https://localhost/notify?u=tok&locale=en", openWith(" ").loadedUrl())
    }
}
