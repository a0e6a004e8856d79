package unnamed

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.AppusageEndpoints
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The app statistics' data layer against the backend stand-in: the loader's choice of the first period
 * with usage, the sums of each period and the previous period's average, and the excluded apps.
 */
@RunWith(RobolectricTestRunner::class)
class AppStatLoaderTest {

    @get:Rule
    val backend = AppWithBackend()

    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    private val stand get() = backend.server.part(AppusageEndpoints::class.java)

    /** The phone is online, and its parent has the child [childId]. */
    private fun signInWithChild(childId: String) {
        val manager = backend.app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        val token = TodoRepositoryTest.signIn(backend.server)
        backend.server.account(token)!!.children += JsonObject().apply {
            addProperty("childId", childId)
            addProperty("name", "Lena")
            addProperty("status", "approved")
            addProperty("deviceType", "android")
        }
    }

    /** Today is empty, so the day is skipped and the week (with use three days ago) is chosen; a preferred month is tried first. */
    @Test
    fun theLoaderChoosesTheFirstPeriodWithUsage() = runBlocking {
        signInWithChild("81")
        stand.reportAppMinutes("81", 5, "com.game", "Game", AppusageEndpoints.GAMES, 40, daysAgo = 3)
        val loader = koin<AppStatLoader>()

        assertEquals(7, (loader.loadInitial("81", null) as PeriodLoadResult.Ok).period.days)
        assertEquals(30, (loader.loadInitial("81", 30) as PeriodLoadResult.Ok).period.days)
        // A child the parent does not have has no periods.
        assertEquals(PeriodLoadResult.CantLoadPeriodsUnavailable, loader.loadInitial("99", null))
    }

    /** Each app's minutes are summed over the period's days, the list goes from least to most used, and the previous week gives its daily average. */
    @Test
    fun usagesAreSummedPerPeriod() = runBlocking {
        signInWithChild("82")
        stand.reportAppMinutes("82", 1, "com.chat", "Chat", 2, 10)
        stand.reportAppMinutes("82", 1, "com.chat", "Chat", 2, 20, daysAgo = 6)
        stand.reportAppMinutes("82", 2, "com.maths", "Maths", 3, 5, daysAgo = 1)
        stand.reportAppMinutes("82", 2, "com.maths", "Maths", 3, 70, daysAgo = 9)
        val periods = (koin<ChildTrackRepository>().get("82") as DataSourceResult.Success).data
        val usages = koin<AppUsageRepository>()

        val week = (usages.get("82", periods.first { it.days == 7 }) as DataSourceResult.Success).data
        assertEquals(listOf("Maths" to 5, "Chat" to 30), week.apps.map { it.app.name to it.usedMinutes })
        assertEquals("Social", week.apps.last().app.category.name)
        assertEquals(10, week.previousPeriodAverageTime)
        val day = (usages.get("82", periods.first { it.days == 1 }) as DataSourceResult.Success).data
        assertEquals(listOf("Maths" to 0, "Chat" to 10), day.apps.map { it.app.name to it.usedMinutes })
    }

    /** An app added to the excludes goes to the backend and stays there when the stored copy is dropped. */
    @Test
    fun anExcludedAppIsKeptByTheBackend() = runBlocking {
        signInWithChild("83")
        stand.reportAppMinutes("83", 7, "com.maps", "Maps", 4, 15)
        stand.reportAppMinutes("83", 8, "com.game", "Game", AppusageEndpoints.GAMES, 15)
        val excludes = koin<ChildAppRepository>()
        val before = (excludes.get("83") as DataSourceResult.Success).data
        assertEquals(setOf("Game"), before.flagged.map { it.name }.toSet())
        val maps = before.appLibrary.single { it.name == "Maps" }

        assertTrue(excludes.addApp("83", maps))
        excludes.refresh()
        val after = (excludes.get("83") as DataSourceResult.Success).data
        assertEquals(setOf("Maps"), after.excludes.map { it.name }.toSet())
        assertEquals(setOf("Game"), after.appLibrary.map { it.name }.toSet())
    }
}
