package org.nordatra.app.newarch.service.connectChild

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import android.content.SharedPreferences
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.activityes.addchild.FirstSessionProgressCleaner
import org.nordatra.app.newarch.service.Preferences
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.nordatra.app.restartApp
import org.nordatra.auth.UserManager
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.family.parent.ConnectResult
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A new user registers on the backend stand-in, then asks for the code a child's phone connects with. */
@RunWith(RobolectricTestRunner::class)
class ConnectChildTest {
    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server

    @Test
    fun aRegisteredParentGetsOneConnectionCodeKeptOnThePhoneAndANewOneForAReset() = runBlocking {
        restartApp()
        val koin = GlobalContext.get()
        val interactor = koin.get<ConnectChildInteractor>()

        // Without an account the server refuses the code.
        assertTrue(interactor.startConnectingPhone("onboarding") is ConnectResult.Fail)

        val user = koin.get<UserManager>().register()!!
        assertTrue(user.token.isNotEmpty())
        val code = interactor.startConnectingPhone("onboarding") as ConnectResult.ConnectionCode
        assertTrue(code.code.matches(Regex("\\d{6}")))
        // Asked again, the code comes from the phone's store, unchanged.
        assertEquals(code, interactor.startConnectingPhone("onboarding"))

        // Resetting the child's connection gives it a new code; an unknown child gets none.
        assertNotEquals(code.code, interactor.startReconnectingPhone(code.childId))
        assertTrue(runCatching { interactor.startReconnectingPhone("nobody") }.isFailure)
    }

    @Test
    fun aFirstSessionLeftUnusedMoreThanFiveDaysWithNoChildStartsOver() {
        restartApp()
        val koin = GlobalContext.get()
        val interactor = koin.get<ConnectChildInteractor>()
        val preferences = koin.get<Preferences>()
        val cleaner = koin.get<FirstSessionProgressCleaner>()
        interactor.setFirstChildPhonePairingInProgress(true)
        preferences.setCodeShowView(true)

        // The first use is only recorded; a use within five days keeps the progress.
        cleaner.cleanIfLongTimeNoSee()
        cleaner.cleanIfLongTimeNoSee()
        assertTrue(App.SP_SETTINGS.getBoolean("CHILD_PAIRING_RUN", false) && preferences.isCodeShowView())

        val sixDaysAgo = System.currentTimeMillis() / 1000 - 6 * 24 * 3600
        koin.get<SharedPreferences>().edit().putLong("first_session_cleaner_last_app_usage_time", sixDaysAgo).commit()
        cleaner.cleanIfLongTimeNoSee()
        assertFalse(App.SP_SETTINGS.getBoolean("CHILD_PAIRING_RUN", false) || preferences.isCodeShowView())
    }
}
