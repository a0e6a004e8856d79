package org.nordatra.feed.presentation.screen.route

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.java.KoinJavaComponent.get
import org.nordatra.app.AppWithBackend
import org.nordatra.app.api.user.SetSetting
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.feed.R
import org.nordatra.feed.presentation.screen.feed.FeedAdapter
import org.nordatra.feed.presentation.screen.rating.RouteRatingDialog
import org.nordatra.routes.RoutesStarter
import org.nordatra.tenetds.classic.RatingBar
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.FeedItemModel
import unnamed.FeedRepository
import unnamed.GeoPoint
import unnamed.PlacesRepository

/**
 * The route screen as the routes history opens a route (its row's details button in the timeline, for a child whose
 * watch licence counts as bought) over
 * the child's feed that the timeline loaded from the backend stand-in, which made the route from the points the child's phone reported: its title from the route's start to its finish, its rows (the start
 * at the child's zone, the walk, the finish at an unknown place), the route on its map, and its rating, which thanks the parent and keeps
 * the route rated.
 */
@RunWith(RobolectricTestRunner::class)
class RouteFragmentTest {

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
        // The child is a watch with its own licence: its routes open without the paywall, as a purchase would.
        val user = get<UserManager>(UserManager::class.java).user!!
        assertEquals(0, SetSetting(user, "12", "watchWithLicense", "1").execute().code)
        get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
    }

    /**
     * A walk from the child's home (its zone) to another place, as the child's phone reported it: still at home, a
     * walk, still at the other place; the stand-in makes the route from these points. Its id is its start (s).
     */
    private fun route(): String {
        runBlocking(Dispatchers.IO) { get<PlacesRepository>(PlacesRepository::class.java).create("12", "Home", GeoPoint(55.700, 37.600), 100, "", null) }
        val start = (System.currentTimeMillis() / 60_000 - 180) * 60_000
        listOf(
            Triple(0, 55.700 to 37.600, "still"), Triple(30, 55.700 to 37.600, "still"), Triple(40, 55.705 to 37.605, "walk"),
            Triple(50, 55.710 to 37.610, "still"), Triple(90, 55.710 to 37.610, "still"),
        ).forEach { (minutes, at, activity) ->
            MapsEndpoints.of(server).childReported(token, "12", MapsEndpoints.Point(at.first, at.second, start + minutes * 60_000L, activity))
        }
        return ((start + 30 * 60_000L) / 1000).toString()
    }

    private fun mapViewIn(view: View): com.google.android.gms.maps.MapView? = when (view) {
        is com.google.android.gms.maps.MapView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { mapViewIn(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun routesHistoryOpensTheRouteWithItsPlacesAndRating() {
        val id = route()
        val repository = GlobalContext.get().getOrCreateScope<Child>("12").get<FeedRepository>()
        get<RoutesStarter>(RoutesStarter::class.java).start(app, "12")
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor("the route in the child's feed") {
            runBlocking(Dispatchers.IO) { repository.observe().first() }.any { it is FeedItemModel.Route && it.id == id }
        }
        // The timeline shows the route as a row on its map (below the feed's status card and menu: scrolled to); its
        // details button opens the route (the child's licence counts as bought).
        val details = app.getString(R.string.routes_show_details)
        fun button(view: View): TextView? = when {
            view is TextView && view.isShown && view.text.toString() == details -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { button(view.getChildAt(it)) }
            else -> null
        }
        var row: TextView? = null
        waitFor("the route's row in the timeline") {
            row = host.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                .filterIsInstance<org.nordatra.feed.presentation.screen.timeline.TimelineFragment>().singleOrNull()
                ?.view?.findViewById<RecyclerView>(R.id.recycler)?.let { recycler ->
                    (recycler.adapter as? FeedAdapter)?.indexOfType(FeedAdapter.ItemType.ROUTE)?.let(recycler::scrollToPosition)
                    button(recycler)
                }
            row != null
        }
        row!!.performClick()

        fun screen() = host.supportFragmentManager.fragments
            .flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<RouteFragment>().singleOrNull()?.view
        val walk = app.getString(R.string.route_details_segment_type_walking)
        waitFor("the route's rows") {
            screen()?.findViewById<RecyclerView>(org.nordatra.routes.R.id.list)?.let { "Home" in texts(it) && walk in texts(it) } == true
        }
        // The title comes on its own flow, beside the rows.
        waitFor("the route's title from start to finish") {
            screen()!!.findViewById<MaterialToolbar>(org.nordatra.routes.R.id.toolbar).title?.contains("→") == true
        }
        val list = screen()!!.findViewById<RecyclerView>(org.nordatra.routes.R.id.list)
        // The first route opened shows the tooltip on sharing the route, at the bottom of the screen.
        val tooltip = screen()!!.findViewById<View>(org.nordatra.routes.R.id.sharingTooltip)
        waitFor("the sharing tooltip on the screen") { tooltip.isShown && tooltip.bottom <= (tooltip.parent as View).height }
        // The map draws the route's track and its nodes' pins (its places and its walk).
        var map: com.google.android.gms.maps.GoogleMap? = null
        waitFor("the route on the map") {
            if (map == null) mapViewIn(screen()!!)?.getMapAsync { map = it }
            map?.let { it.polylines.isNotEmpty() && it.markers.size >= 3 } == true
        }
        assertEquals(listOf("Home", walk), texts(list).filter { it == "Home" || it == walk })

        // The share button draws the route's picture and shares the route's link through the chooser.
        val share = screen()!!.findViewById<View>(org.nordatra.routes.R.id.shareButton)
        waitFor("the share button") { share.visibility == View.VISIBLE }
        share.performClick()
        var chooser: android.content.Intent? = null
        waitFor("the chooser") { (chooser ?: shadowOf(app).nextStartedActivity?.also { chooser = it })?.action == android.content.Intent.ACTION_CHOOSER }
        @Suppress("DEPRECATION")
        val sent = chooser!!.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        val link = sent.getStringExtra(android.content.Intent.EXTRA_TEXT).orEmpty()
        assertTrue(link, link.contains("referral_user_uid=") && link.contains("&fmksh="))

        // Fewer than four stars ask for the details in the rating dialog; five need none: the parent is thanked, and
        // closing the thanks keeps the route rated.
        val stars = (0 until list.childCount).map { list.getChildAt(it) }
            .firstNotNullOf { it.findViewById<RatingBar>(R.id.ratingBar) }
        stars.setRating(2)
        waitFor("the rating dialog") { host.supportFragmentManager.fragments.any { it is RouteRatingDialog } }
        host.supportFragmentManager.fragments.filterIsInstance<RouteRatingDialog>().single().dismissNow()
        stars.setRating(5)
        waitFor("the thanks") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the route rated") { runBlocking(Dispatchers.IO) { id in repository.rateIdsOf() } }

        // Back leaves the route for the timeline.
        val toolbar = screen()!!.findViewById<MaterialToolbar>(org.nordatra.routes.R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .single { it is android.widget.ImageButton }.performClick()
        waitFor("the timeline again") { screen() == null }
    }
}
