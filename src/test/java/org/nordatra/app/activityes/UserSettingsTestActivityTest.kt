package org.nordatra.app.activityes

import androidx.fragment.app.FragmentActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.finishLeftoverWork
import org.nordatra.app.restartApp
import org.nordatra.app.waitFor
import org.nordatra.auth.UserManager
import org.nordatra.utils.Const
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AuthenticationInteractor
import unnamed.MenuRouter
import unnamed.UserAttributes2

/** The Kids 360 offer test screen, as the menu's debug entry opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserSettingsTestActivityTest {
    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server

    @Before
    fun startApp() {
        restartApp()
    }

    private fun storedOffer() = GlobalContext.get().get<UserAttributes2>().let { storage ->
        (storage as unnamed.UserStorage).getUser()?.values?.get(Const.SETTING_KIDS_360)
    }

    /** The screen as the menu's debug entry opens it (MenuRouter.openUserSettingsTest). */
    private fun openFromTheMenu(): UserSettingsTestActivity {
        val menu = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        GlobalContext.get().get<MenuRouter>().openUserSettingsTest(menu)
        return Robolectric.buildActivity(UserSettingsTestActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
    }

    @Test
    fun anOptionIsSentToTheServerAndKeptOnTheAccount() {
        val user = runBlocking { GlobalContext.get().get<AuthenticationInteractor>().register().getOrThrow() }
        // The same account in the legacy user store, which the screen checks.
        GlobalContext.get().get<UserManager>().updateUserData(org.nordatra.auth.ParentUser().apply { id = user.userId; token = user.token }, "test")
        val activity = openFromTheMenu()

        activity.findViewById<android.view.View>(R.id.testKids360Option1).performClick()
        waitFor(tick = Duration.ofMillis(50)) { storedOffer() != null }

        assertEquals("{\"link\": \"https://www.google.ru/\", \"option\": \"1\"}", storedOffer())
    }

    @Test
    fun withoutAnAccountATapSendsNothing() {
        val activity = openFromTheMenu()

        activity.findViewById<android.view.View>(R.id.testKids360Option2).performClick()
        // Without an account the tap sends nothing at once (it launches no work).
        finishLeftoverWork()

        assertNull(storedOffer())
        assertTrue(activity.findViewById<android.widget.Button>(R.id.testKids360Option2).text.isNotEmpty())
    }
}
