package org.nordatra.feed.presentation.screen.timeline

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.google.gson.JsonObject
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.java.KoinJavaComponent.get
import org.nordatra.app.AppWithBackend
import org.nordatra.app.functions.HistoryFunction
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.FeedEndpoints
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.experiments.Experiments
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.feed.R
import org.nordatra.places.data.source.local.dao.SafeZoneDao
import org.nordatra.places.data.source.local.entity.SafeZoneEntity
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.routes.DistanceLocalizer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.AppConfig
import unnamed.DigestFeedBuilder
import unnamed.ExperimentFlag2
import unnamed.RoutesHistoryAnalytics
import unnamed.FeedInteractor
import unnamed.FeedItem
import unnamed.FeedItemsDelegate
import unnamed.GeoPoint
import unnamed.GeoPoint2
import unnamed.GeoReportTextFormatter
import unnamed.GeoSharingNavigatorApi
import unnamed.NotificationSoundType
import unnamed.OpeningsCounter
import unnamed.PlacesNotificationDataProvider
import unnamed.PlacesRepository
import unnamed.PlacesStarter
import unnamed.SubscriptionManager
import unnamed.ToggleState

/**
 * The routes history's timeline (screen 89) as the movements function opens it (RoutesRouter.start), and its view model over the child's feed as the app's graph holds it (the child's scope) and the backend
 * stand-in serves it: the loaded items and their state, the old child app's title, a failed load, and the place
 * notifications that wait behind the paywall for an unpaid parent.
 */
@RunWith(RobolectricTestRunner::class)
class TimelineViewModelTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = backend.app

    private val token = TodoRepositoryTest.signIn(server).also { token ->
        server.account(token)!!.children += JsonObject().apply {
            addProperty("childId", "12")
            addProperty("status", "approved")
            addProperty("name", "Mia")
            addProperty("deviceType", "android")
            add("settings", JsonObject().apply {
                add("android_app_version", JsonObject().apply { addProperty("value", "2005049") })
            })
        }
        get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
    }
    private val store = ViewModelStore()
    private val collecting = CoroutineScope(Dispatchers.Unconfined)
    private val actions = CopyOnWriteArrayList<TimelineAction>()

    /** The geo sharing's navigator: what it was asked. */
    private val geoSharing = CopyOnWriteArrayList<String>()

    private val viewModel: TimelineViewModel by lazy {
        val interactor = GlobalContext.get().getOrCreateScope<Child>("12").get<FeedInteractor>()
        val analytics: RoutesHistoryAnalytics = get(RoutesHistoryAnalytics::class.java)
        val digest = DigestFeedBuilder(
            app,
            "12",
            get(DistanceLocalizer::class.java),
            get(ResourcesProvider::class.java),
            object : ExperimentFlag2 {
                override fun isDateHeadersDisabled() = false
                override fun isCoverTextEnabled() = false
            },
            get(ToggleState::class.java),
            GeoReportTextFormatter(get(ResourcesProvider::class.java)),
            get(ChildrenInteractor::class.java),
            get(BillingInteractor::class.java),
        )
        val created = TimelineViewModel(
            "12",
            Dispatchers.IO,
            interactor,
            analytics,
            get(AppConfig::class.java),
            get(ResourcesProvider::class.java),
            object : GeoSharingNavigatorApi {
                override fun showShareGeoSheet(referrer: String) { geoSharing += referrer }
                override fun showLocationShare(activity: android.app.Activity, childId: String, location: GeoPoint2) = Unit
                override fun showLocationShareLegacy(activity: android.app.Activity, childId: String, location: GeoPoint2) = Unit
                override fun navigateByDeepLink(url: String, reffer: String?) = Unit
                override fun openGeoCardPaywall() { geoSharing += "paywall" }
            },
            OpeningsCounter(app.getSharedPreferences("timeline-test", Context.MODE_PRIVATE)),
            get(SubscriptionManager::class.java),
            get(PlacesNotificationDataProvider::class.java),
            get(PlacesStarter::class.java),
            FeedItemsDelegate(interactor, analytics, digest, Dispatchers.IO),
        )
        ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = created as T
        })[TimelineViewModel::class.java].also { vm ->
            collecting.launch { vm.viewActions.collect { actions += it } }
        }
    }

    @After
    fun tearDown() {
        collecting.cancel()
        store.clear()
    }

    /** The child's phone reports it stayed at one spot for an hour; the stand-in makes the stay from these points. */
    private fun stay() = listOf(120L, 60L).forEach { minutesAgo ->
        MapsEndpoints.of(server).childReported(
            token, "12", MapsEndpoints.Point(55.7, 37.6, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutesAgo), "still"),
        )
    }

    /** Started and resumed as the screen does, the timeline loads the child's feed and shows its place under its day. */
    @Test
    fun showsTheLoadedFeed() {
        stay()

        viewModel.onStart()
        viewModel.onResume()

        waitFor("the place in the timeline") { viewModel.viewItems.value.any { it is FeedItem.UnknownPlace } }
        val items = viewModel.viewItems.value
        assertTrue(items.first { it is FeedItem.Header || it is FeedItem.UnknownPlace } is FeedItem.Header)
        assertEquals(TimelineState.Loaded, viewModel.state.value)
        assertEquals(false, viewModel.showLoading.value)
        assertTrue(actions.contains(TimelineAction.UncheckBannerSwitch))
    }

    /** A child whose app is too old for the routes history gets the title that asks for its update, and no items. */
    @Test
    fun oldChildAppGetsItsTitle() {
        get<ChildrenInteractor>(ChildrenInteractor::class.java).getChildById("12")!!.setSetting("android_app_version", "2005000")

        viewModel.onStart()

        val title = (viewModel.state.value as TimelineState.Titled).title
        val appName = get<AppConfig>(AppConfig::class.java).getAppName()
        assertEquals(app.getString(R.string.routes_old_child_app_title, appName), title)
        assertEquals(emptyList<FeedItem>(), viewModel.viewItems.value)
    }

    /** Online but with the backend gone, the load fails as the server's failure, not the network's. */
    @Test
    fun failedLoadIsTheServersFailure() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) },
        )
        server.close()

        viewModel.onStart()
        viewModel.onResume()

        waitFor("the failure") { viewModel.state.value == TimelineState.ServerFailure }
    }

    /**
     * An unpaid parent whose child already has a place that notifies gets the paywall for another place's
     * notifications; a purchase that went through asks again (still unpaid: the paywall again), one that did not
     * drops the request.
     */
    @Test
    fun placeNotificationsWaitBehindThePaywall() {
        runBlocking(Dispatchers.IO) {
            get<SafeZoneDao>(SafeZoneDao::class.java).insert(
                SafeZoneEntity(4, "12", 55.7, 37.6, 100, "School", "", true, NotificationSoundType.SCHOOL, NotificationSoundType.SCHOOL)
            )
        }
        val paywall = TimelineAction.ShowPaywall("routes_history_place")

        viewModel.onTurnOnNotificationsClick(eventTime = 5, name = "Home")
        waitFor("the paywall") { actions == listOf(paywall) }

        viewModel.onPurchaseFinished(isBought = true)
        waitFor("the paywall again") { actions == listOf(paywall, paywall) }

        viewModel.onPurchaseFinished(isBought = false)
        viewModel.onPurchaseFinished(isBought = true)
        assertEquals(listOf(paywall, paywall), actions.toList())
    }

    /** A route's row opens the route's details for a parent with a license, and the paywall for one without. */
    @Test
    fun aRouteOpensWithALicenseElseThePaywall() {
        viewModel.onRouteClick("101", "{}", isHasLicense = true)
        waitFor("the route's details") { actions.contains(TimelineAction.ShowDetails("101", "{}")) }

        viewModel.onRouteClick("101", "{}", isHasLicense = false)
        waitFor("the paywall", tick = java.time.Duration.ofMillis(100)) {
            actions.any { it is TimelineAction.ShowPaywall && it.referrer == "routes_card" }
        }
        assertEquals(1, actions.count { it is TimelineAction.ShowDetails })
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The movements function (HistoryFunction), in the new routes screen experiment's "new" group, opens the routes history's timeline
     * (RoutesRouter.start) in the screens' host: its list shows the child's feed event, the child's day in numbers (the
     * stand-in counts the day's stays from the reported points) and,
     * under the day's header, a stay at the child's place (the stand-in names the zone that holds it) whose notifications are off; turning them on (the parent
     * is under the free limit) switches them on at the backend and in the app's copy of the place.
     */
    @Test
    fun routesHistoryOpensTheTimelineWithTheFeed() {
        val home = runBlocking(Dispatchers.IO) { get<PlacesRepository>(PlacesRepository::class.java).create("12", "Home", GeoPoint(55.7, 37.6), 100, "", null) }
        stay()
        server.part(FeedEndpoints::class.java).childFeedEvent(
            token, "12", Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1)), "event",
            JsonObject().apply {
                addProperty("iconUrl", "https://localhost/icons/battery.png")
                addProperty("title", "Phone charged")
                addProperty("subtitle", "Battery at 100%")
                addProperty("type", "battery")
            },
        )

        server.features.add(JsonObject().apply {
            addProperty("feature_name", "android.experiment.new_routes_screen")
            addProperty("enabled", true)
            addProperty("is_active", true)
            addProperty("group", "new")
            addProperty("distribution_event", "launch")
        })
        get<Experiments>(Experiments::class.java).onTriggerSync()
        HistoryFunction().showFunction(app, get<ChildrenUtils>(ChildrenUtils::class.java).getChildByChildId("12")!!, "menu")
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        fun list() = host.supportFragmentManager.fragments
            .flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<TimelineFragment>().singleOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.recycler)
        val places = app.resources.getQuantityString(R.plurals.info_places, 1)
        waitFor("the feed event, the day's activity and the place in the timeline") {
            list()?.let { "Phone charged" in texts(it) && "Home" in texts(it) && listOf(places, "1") in texts(it).windowed(2) } == true
        }
        val rows = (0 until list()!!.childCount).map { list()!!.getChildAt(it) }
        assertTrue(rows.any { it.tag == "Header" && texts(it).single().isNotEmpty() })
        val turnOn = rows.single { "Home" in texts(it) }.findViewById<View>(R.id.turnOnNotifications)
        assertEquals(View.VISIBLE, turnOn.visibility)

        turnOn.performClick()
        waitFor("the place's notifications on") {
            runBlocking(Dispatchers.IO) { get<SafeZoneDao>(SafeZoneDao::class.java).get(home.id)?.isNotify } == true
        }
    }
}
