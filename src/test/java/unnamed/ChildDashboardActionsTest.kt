package unnamed

import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.robolectric.RobolectricTestRunner

/**
 * The protection level's apps entries (`ToggleListener.onAppUsage`, `ChildDashboardActions`): the referrer the apps'
 * statistics open with, by the entry (the latest app wins over the time-in-apps row, which wins over the blocking
 * row), for the selected child.
 */
@RunWith(RobolectricTestRunner::class)
class ChildDashboardActionsTest {

    @get:Rule
    val backend = AppWithBackend()

    init {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("c5", "Ola") { add("settings", JsonObject()) }, selected = "c5")
    }

    private val started = mutableListOf<Triple<String, String?, Boolean>>()

    private val appsUsages = object : WarningNavigator {
        override fun openWarningPopup(childId: String, warning: AppUsageWarning, isAfterBought: Boolean, ar: String) {}
        override fun showPlace(childId: String, placeId: Long, periodDays: Int) {}
        override fun start(childId: String, referrer: String?, period: Int?, isFromDeeplink: Boolean, isFromProtectionLevel: Boolean) {
            started += Triple(childId, referrer, isFromProtectionLevel)
        }
    }

    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    @Test
    fun theAppsEntriesOpenTheStatisticsWithTheirReferrer() {
        val actions = ChildDashboardActions(
            koin(), koin(), koin(), koin(), koin(), koin(), appsUsages, koin(), koin(), koin(), koin()
        )
        actions.onAppUsage(isFromLatestApp = true, isDisabled = true, isFromTimeInApps = true)
        actions.onAppUsage(isFromLatestApp = false, isDisabled = true, isFromTimeInApps = true)
        actions.onAppUsage(isFromLatestApp = false, isDisabled = false, isFromTimeInApps = true)
        actions.onAppUsage(isFromLatestApp = false, isDisabled = true, isFromTimeInApps = false)
        actions.onAppUsage(isFromLatestApp = false, isDisabled = false, isFromTimeInApps = false)
        assertEquals(
            listOf(
                Triple("c5", "pin_menu", false),
                Triple("c5", "child_dashboard_app_stat_unused", true),
                Triple("c5", "child_dashboard_app_stat_used", true),
                Triple("c5", "child_dashboard_app_block_unused", true),
                Triple("c5", "child_dashboard_app_block_used", true),
            ),
            started
        )
    }
}
