package unnamed

import android.content.SharedPreferences
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.robolectric.RobolectricTestRunner

/**
 * The menu's "manage subscription" row as App's graph gives it: an unpaid family (billing answers
 * unpaid) sees it once a child is connected and the app was installed 60 days ago or more.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionManageVisibilityTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    private inline fun <reified T : Any> get(): T = KoinJavaComponent.get(T::class.java)

    @Test
    fun theRowShowsToAnUnpaidFamilyWithAChildSixtyDaysAfterInstall() {
        val visibility = get<SubscriptionManageVisibility>()
        val preferences = get<SharedPreferences>()
        val day = TimeUnit.DAYS.toMillis(1)
        preferences.edit().putLong("app_install_time", System.currentTimeMillis() - 61 * day).commit()
        // No child yet.
        assertFalse(visibility.shouldShowManageButton())

        TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild("7", "Mia", "android"))
        assertTrue(visibility.shouldShowManageButton())

        // Installed 59 days and some hours ago: not yet.
        preferences.edit().putLong("app_install_time", System.currentTimeMillis() - 60 * day + TimeUnit.HOURS.toMillis(2)).commit()
        assertFalse(visibility.shouldShowManageButton())
    }
}
