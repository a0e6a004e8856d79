package org.nordatra.places.presentation.screen

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.paging.PagingSource
import com.google.android.material.appbar.MaterialToolbar
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.AppusageEndpoints
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.network.ServerException
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.places.R
import org.nordatra.places.presentation.screen.placeHistory.PlaceHistoryFragment2
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.nordatra.tenetds.classic.SelfcloseDialog
import unnamed.FeatureSource
import unnamed.GeoPoint
import unnamed.ListItem
import unnamed.PlaceHistoryPagingSource
import unnamed.PlacesApi
import unnamed.PlacesRepository
import unnamed.PlacesStarter
import unnamed.SafeZoneInteractor
import unnamed.SafeZoneProvider

/**
 * A zone's history (PlaceHistoryFragment2), as the places router opens it for a zone of the child, on App's graph
 * against the backend stand-in, which finds the child's arrivals and departures in the points its phone reported:
 * the events under their day, or the no-data block asking for notifications while there are none; its pages of a
 * week each, and a server error as an error of the page; under today's header, the child's app use of the day.
 */
@RunWith(RobolectricTestRunner::class)
class PlaceHistoryTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val token: String

    init {
        token = TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild("12", "Mia", "android") { addProperty("gender", "female") })
    }

    private val zones = KoinJavaComponent.get<SafeZoneProvider>(SafeZoneProvider::class.java) as SafeZoneInteractor

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The child's phone reports a point at [minutesAgo] before now. */
    /** A point reported [minutesAgo] minutes ago; shortly after midnight the minutes shrink so that it stays today. */
    private fun reported(latitude: Double, longitude: Double, minutesAgo: Long) {
        val now = System.currentTimeMillis()
        val sinceMidnight = now - java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
        }.timeInMillis
        reportedAt(latitude, longitude, now - minutesAgo * minOf(60_000L, sinceMidnight / 150))
    }

    private fun reportedAt(latitude: Double, longitude: Double, timeMs: Long) =
        MapsEndpoints.of(server).childReported(token, "12", MapsEndpoints.Point(latitude, longitude, timeMs, "walk"))

    private fun openHistory(zoneId: Long): PlaceHistoryFragment2 {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        KoinJavaComponent.get<PlacesStarter>(PlacesStarter::class.java)
            .startFromSafeZone("12", zoneId, PlacesStarter.EntryPoint.PLACES)
        lateinit var screen: PlaceHistoryFragment2
        waitFor("the place history", Duration.ofMillis(25)) {
            host.get().supportFragmentManager.all().filterIsInstance<PlaceHistoryFragment2>().singleOrNull()?.also { screen = it } != null
        }
        return screen
    }

    // A tall screen: the banners, today's header, the app-use card and both events fit, whichever of them loads first.
    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    fun theRouterOpensAZonesHistoryWithTheChildsArrivalsAndDeparturesOfToday() {
        val home = runBlocking(Dispatchers.IO) { zones.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.75, 37.61), 150, "", null) }
        reported(55.76, 37.61, 120)
        reported(55.7501, 37.6101, 60)
        reported(55.76, 37.61, 30)
        // The child's phone reported today's use of two apps; this phone is online, so their categories are fetched.
        val manager = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        server.part(AppusageEndpoints::class.java).apply {
            reportAppMinutes("12", 1, "com.game", "Game", AppusageEndpoints.GAMES, 90)
            reportAppMinutes("12", 2, "com.chat", "Chat", 2, 30)
        }
        val screen = openHistory(home.id)
        val toolbar = screen.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        val res = screen.resources
        waitFor("the title", Duration.ofMillis(25)) { toolbar.title?.toString() == res.getString(R.string.place_events_title, "Home") }
        val recycler = screen.requireView().findViewById<ViewGroup>(R.id.recycler)
        waitFor("the events", Duration.ofMillis(25)) {
            texts(recycler).count { it.startsWith("Arrived at Home") || it.startsWith("Left Home") } == 2
        }
        val shown = texts(recycler)
        // Newest first, under today's header.
        val arrived = shown.indexOfFirst { it.startsWith("Arrived at Home") }
        val left = shown.indexOfFirst { it.startsWith("Left Home") }
        assertTrue(shown.toString(), left in 0 until arrived)
        // Above them, the banners: the zone's notifications are off, and the child has one place.
        val banners = shown.filter { it.startsWith(res.getString(R.string.place_history_banner_notification_title)) || it.startsWith(res.getString(R.string.place_history_banner_places_title)) }
        assertEquals(shown.toString(), 2, banners.size)
        assertTrue(shown.toString(), shown.indexOf(banners.last()) < left)
        // Under today's header, the app-use card: the categories of the day's apps, the most used first.
        waitFor("the app use", Duration.ofMillis(25)) { texts(recycler).containsAll(listOf("Games", "Social")) }
        assertTrue(texts(recycler).toString(), texts(recycler).indexOf("Games") < texts(recycler).indexOf("Social"))
    }

    @Test
    fun aZoneWithoutEventsAsksToTurnItsNotificationsOn() {
        val school = runBlocking(Dispatchers.IO) { zones.addFrequentlyVisitedPlace("12", "School", GeoPoint(55.75, 37.61), 150, "", null) }
        // The child stayed away from it.
        reported(55.80, 37.61, 60)
        val screen = openHistory(school.id)
        val noData = screen.requireView().findViewById<View>(R.id.noDataLayout)
        waitFor("the no-data block", Duration.ofMillis(25)) { noData.visibility == View.VISIBLE }
        val res = screen.resources
        val shown = texts(noData)
        assertTrue(shown.toString(), res.getString(R.string.place_events_no_data_no_notifications_title, "School") in shown)
        assertTrue(shown.toString(), res.getString(R.string.place_events_no_data_no_notifications_subtitle_female, "Mia") in shown)
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.refresh).visibility)
    }

    @Test
    fun theNoDataButtonTurnsTheZonesNotificationsOnAndSaysSo() {
        val school = runBlocking(Dispatchers.IO) { zones.addFrequentlyVisitedPlace("12", "School", GeoPoint(55.75, 37.61), 150, "", null) }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val screen = openHistory(school.id)
        val noData = screen.requireView().findViewById<View>(R.id.noDataLayout)
        waitFor("the no-data block", Duration.ofMillis(25)) { noData.visibility == View.VISIBLE }
        val res = screen.resources
        // Not bought, and no other zone of the child notifies: no paywall, the notifications go on at once.
        noData.findViewById<View>(R.id.button).performClick()
        waitFor("the zone notifying on the server", Duration.ofMillis(25)) {
            runBlocking(Dispatchers.IO) {
                KoinJavaComponent.get<PlacesRepository>(PlacesRepository::class.java).getPlaces("12", PlacesRepository.FetchStrategy.FORCE)
            }.any { (it as? FeatureSource.SafeZone)?.let { zone -> zone.id == school.id && zone.notify } == true }
        }
        waitFor("the confirmation", Duration.ofMillis(25)) {
            screen.childFragmentManager.fragments.filterIsInstance<SelfcloseDialog>()
                .any { it.arguments?.getString("text") == res.getString(R.string.places_notifications_active) }
        }
        assertTrue(texts(noData).toString(), res.getString(R.string.place_events_no_data_2_title_female, "Mia") in texts(noData))
    }

    @Test
    fun theHistoryComesAWeekAPageAndAPlaceTheServerDoesNotHoldIsAnError() {
        val home = runBlocking(Dispatchers.IO) { zones.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.75, 37.61), 150, "", null) }
        // A visit a day, about noon, for ten days.
        val noon = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 12)
            set(java.util.Calendar.MINUTE, 0)
        }
        repeat(10) {
            reportedAt(55.76, 37.61, noon.timeInMillis - 3_600_000)
            reportedAt(55.75, 37.61, noon.timeInMillis)
            reportedAt(55.76, 37.61, noon.timeInMillis + 3_600_000)
            noon.add(java.util.Calendar.DAY_OF_YEAR, -1)
        }
        fun source(placeId: Long) = PlaceHistoryPagingSource(
            RuntimeEnvironment.getApplication(),
            KoinJavaComponent.get(PlacesApi::class.java),
            "12",
            placeId,
            KoinJavaComponent.get(BillingInteractor::class.java),
            KoinJavaComponent.get(AnalyticsTracker::class.java),
        )
        fun load(placeId: Long, key: Long?) = runBlocking(Dispatchers.IO) {
            source(placeId).load(PagingSource.LoadParams.Refresh(key, 20, false))
        }
        val first = load(home.id, null) as PagingSource.LoadResult.Page
        assertEquals(7, first.data.count { it is ListItem.DateHeader })
        assertEquals(14, first.data.count { it is ListItem.Event })
        val second = load(home.id, first.nextKey!!) as PagingSource.LoadResult.Page
        assertEquals(3, second.data.count { it is ListItem.DateHeader })
        assertNull(second.nextKey)

        val missing = load(home.id + 100, null)
        assertTrue(missing.toString(), (missing as PagingSource.LoadResult.Error).throwable is ServerException)
    }
}
