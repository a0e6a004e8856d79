package org.nordatra.feed.presentation.screen.feed

import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.FeedEndpoints
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.experiments.Experiments
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.feed.R
import org.nordatra.pedometer.parent.impl.PedometerState
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ChildLocationModel
import unnamed.ChildLocationsProvider
import unnamed.FeedItem
import unnamed.ItemFeedPedometerBinding
import unnamed.PaywallTrigger
import unnamed.PedometerViewHolder
import unnamed.RoutesFeedNavigator
import unnamed.WatchConnectionParams

/**
 * The map's feed (FeedFragment), shown the way its navigator shows it (RoutesFeedNavigator.showFeedFragment: the
 * built parent screen has no feed slot) over the child's feed that the backend stand-in holds.
 */
@RunWith(RobolectricTestRunner::class)
class FeedFragmentTest {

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

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun event(hoursAgo: Long, title: String, subtitle: String) = server.part(FeedEndpoints::class.java).childFeedEvent(
        token, "12", Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hoursAgo)), "event",
        JsonObject().apply {
            addProperty("iconUrl", "https://localhost/icons/battery.png")
            addProperty("title", title)
            addProperty("subtitle", subtitle)
            addProperty("type", "battery")
        },
    )

    /** The feed as its navigator shows it in the screens' host: its list. */
    private fun showFeed(): () -> RecyclerView? {
        // The feed (not the older routes history) is the history of a parent in the new routes screen experiment.
        server.features.add(JsonObject().apply {
            addProperty("feature_name", "android.experiment.new_routes_screen")
            addProperty("enabled", true)
            addProperty("is_active", true)
            addProperty("group", "new")
            addProperty("distribution_event", "launch")
        })
        get<Experiments>(Experiments::class.java).onTriggerSync()
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        get<RoutesFeedNavigator>(RoutesFeedNavigator::class.java)
            .showFeedFragment(host.supportFragmentManager, android.R.id.content, "12")
        return {
            host.supportFragmentManager.fragments.filterIsInstance<FeedFragment>().singleOrNull()
                ?.view?.findViewById(R.id.feedRecycler)
        }
    }

    /** The feed shows the child's event from the stand-in. */
    @Test
    fun showsTheChildsFeed() {
        event(1, "Phone charged", "Battery at 100%")

        val list = showFeed()
        waitFor("the child's event in the feed") { list()?.let { "Phone charged" in texts(it) } == true }
        val row = (0 until list()!!.childCount).map { list()!!.getChildAt(it) }.single { "Phone charged" in texts(it) }
        assertEquals(listOf("Phone charged", "Battery at 100%"), texts(row).filter { it.isNotEmpty() }.take(2))
    }

    /** Scrolled to within three rows of its end, the feed asks for its next page (the stand-in pages ten cards). */
    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        (1L..15L).forEach { event(it, "Event $it", "Battery") }
        val list = showFeed()
        fun titles() = (list()?.adapter as? FeedAdapter)?.currentList.orEmpty().filterIsInstance<FeedItem.Event>().map { it.title }
        waitFor("the first page") { titles().size >= 10 }
        assertEquals((1..10).map { "Event $it" }, titles().take(10))

        list()!!.scrollToPosition(list()!!.adapter!!.itemCount - 1)

        waitFor("the second page") { titles().size == 15 }
        assertEquals("Event 15", titles().last())
    }

    /**
     * The rows of the child's route counter, movement history (at the child's location, as the parent's map had it),
     * today's app statistics, short content and child report cards show their texts.
     */
    @Test
    fun showsTheRowsOfTheChildsCards() {
        MapsEndpoints.of(server).childReported(token, "12", MapsEndpoints.Point(55.751, 37.618, System.currentTimeMillis(), "walk"))
        val location = get<ChildLocationsProvider>(ChildLocationsProvider::class.java).observeLocation("12")
            .filter { it is ChildLocationModel.Geo }.test()
        waitFor("the child's location") { location.valueCount() > 0 }
        location.dispose()
        fun card(type: String, content: JsonObject.() -> Unit) = server.part(FeedEndpoints::class.java).childFeedEvent(
            token, "12", Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1)), type, JsonObject().apply(content),
        )
        card("routeCounter") { addProperty("availableMoreTodayRouteCount", 2); addProperty("availableMoreWeekRouteCount", 5) }
        card("movingHistoryCard") { addProperty("isPaid", true) }
        card("appStatistics") {
            addProperty("totalTime", 3700)
            add("mostUsed", JsonArray().apply { add("Maps"); add("Chat") })
            addProperty("applicationsCount", 5)
        }
        card("card") { addProperty("id", 7); addProperty("subType", "text"); addProperty("title", "Did you know?"); addProperty("text", "Owls turn their heads"); addProperty("likes", 3) }
        card("child_report") {
            add("steps", JsonObject().apply { addProperty("kilometers", 3.5); addProperty("steps", 4200) })
            add("steps_second", JsonObject().apply { addProperty("kilometers", 3.5); addProperty("steps", 4200); addProperty("avg_steps", 3000) })
        }
        val expected = listOf(
            app.resources.getQuantityString(R.plurals.routes_counter_text_has_routes_today, 2, 2),
            app.getString(R.string.feed_history_title),
            "Maps", "Chat", app.getString(R.string.statistic_card_and_more_text, "3"),
            "Did you know?", "Owls turn their heads", "3",
            app.getString(R.string.feed_geo_report_empty_routes_title), app.getString(R.string.feed_geo_report_empty_places_title),
        )
        val list = showFeed()
        val shown = mutableSetOf<String>()
        var position = 0
        // The rows are laid out as they scroll into view: the list is scrolled through them one by one.
        try {
            waitFor("every card's row") {
                list()?.let { recycler ->
                    shown += texts(recycler)
                    recycler.adapter?.itemCount?.takeIf { it > 0 }?.let { recycler.scrollToPosition(position++ % it) }
                }
                shown.containsAll(expected)
            }
        } catch (e: AssertionError) {
            throw AssertionError("not shown: ${expected - shown}", e)
        }

        // The movement history's row opens the child's movement map at its location (a paid card: the history, 65).
        val history = app.getString(R.string.feed_history_title)
        list()!!.scrollToPosition((list()!!.adapter as FeedAdapter).currentList.indexOfFirst { it is FeedItem.History })
        waitFor("the movement history's row") { history in texts(list()!!) }
        (0 until list()!!.childCount).map { list()!!.getChildAt(it) }.single { history in texts(it) }.performClick()
        assertEquals(65, shadowOf(app).nextStartedActivity.getIntExtra(MainActivity.BUNDLE_SCREEN_ID, -1))
    }

    /** Back from a screen put over it, the feed's content card still sends its like to the card. */
    @Test
    fun aCardLikedAfterComingBackToTheFeedIsLiked() {
        val feed = server.part(FeedEndpoints::class.java)
        feed.childFeedEvent(token, "12", Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1)), "card", JsonObject().apply {
            addProperty("id", 7); addProperty("subType", "text"); addProperty("title", "Did you know?"); addProperty("text", "Owls"); addProperty("likes", 3)
        })
        val list = showFeed()
        waitFor("the card") { list()?.let { "Did you know?" in texts(it) } == true }
        val screens = FragmentManager.findFragment<FeedFragment>(list()!!).parentFragmentManager
        screens.beginTransaction().replace(android.R.id.content, androidx.fragment.app.Fragment()).addToBackStack(null).commit()
        waitFor("the feed's view gone") { list() == null }
        screens.popBackStack()
        waitFor("the card again") { list()?.let { "Did you know?" in texts(it) } == true }

        list()!!.findViewById<View>(R.id.likeButton).performClick()
        waitFor("the like on the card", Duration.ofMillis(50)) { feed.contentCard(token, "12", 7)?.get("likes")?.asInt == 4 }
    }

    /** An unpaid parent's feed with the routes' banner shows the feed's paywall in it, titled with the routes' counts. */
    @Test
    fun theRoutesBannerShowsTheEmbeddedFeedPaywall() {
        server.part(FeedEndpoints::class.java).childFeedEvent(
            token, "12", Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1)), "basementBanner",
            JsonObject().apply {
                add("routes", JsonObject().apply { addProperty("todayCount", 2); addProperty("weekCount", 5) })
                addProperty("withToggle", false)
            },
        )
        val list = showFeed()
        val title = app.getString(org.nordatra.paywalls.common.R.string.paywall_feed_title, 2, 5)
        fun composeTexts(view: View): List<String> = when (view) {
            is ComposeView -> generateSequence(listOf((view.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode)) { level ->
                level.flatMap { it.children }.ifEmpty { null }
            }.flatten().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }.toList()
            is ViewGroup -> (0 until view.childCount).flatMap { composeTexts(view.getChildAt(it)) }
            else -> emptyList()
        }
        waitFor("the embedded paywall's title", Duration.ofMillis(50)) { list()?.let { title in composeTexts(it) } == true }
        assertFalse(get<BillingInteractor>(BillingInteractor::class.java).filteredBillingInformation.isAppBought())
    }

    /** The article carousel, the pedometer and the call list cards of the stand-in's feed show their rows; the call list's button opens its paywall. */
    @Test
    fun theArticlesPedometerAndWhitelistCardsShowTheirRows() {
        val feed = server.part(FeedEndpoints::class.java)
        val hour = TimeUnit.HOURS.toMillis(1)
        val now = System.currentTimeMillis()
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        fun day(millis: Long, steps: Int) = JsonObject().apply { addProperty("date", format.format(Date(millis))); addProperty("stepCount", steps) }
        feed.childFeedEvent(token, "12", Date(now - hour), "articleCarousel", JsonObject().apply {
            add("items", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("id", 7); addProperty("readTime", "180"); addProperty("title", "Talking about screen time")
                    addProperty("backgroundImage", "https://localhost/articles/7.png"); addProperty("action", "https://localhost/articles/7")
                })
            })
        })
        feed.childFeedEvent(token, "12", Date(now - 2 * hour), "pedometer", JsonObject().apply {
            add("currentWeek", JsonArray().apply { add(day(now, 6000)) })
            add("previousWeek", JsonArray().apply { add(day(now - 168 * hour, 3000)) })
        })
        feed.childFeedEvent(token, "12", Date(now - 3 * hour), "whitelist", JsonObject().apply { addProperty("calls", 3) })

        val list = showFeed()
        val rows = mapOf(
            FeedItem.ArticleCarousel::class.java to "Talking about screen time",
            FeedItem.PedometerStatistics::class.java to app.getString(org.nordatra.strings.R.string.pedometer_parent_more_than_last_week_text, "100"),
            FeedItem.Whitelist::class.java to app.resources.getQuantityString(R.plurals.feed_whitelist_calls, 3, 3),
        )
        rows.forEach { (type, text) ->
            waitFor("the ${type.simpleName} row") {
                val index = (list()?.adapter as? FeedAdapter)?.currentList.orEmpty().indexOfFirst { type.isInstance(it) }
                if (index >= 0) list()!!.scrollToPosition(index)
                index >= 0 && text in texts(list()!!)
            }
        }
        // Bound anew with 12 000 steps yesterday and none today: the average and the diagram's top line are 12 thousand.
        val twelve = app.getString(org.nordatra.strings.R.string.thousands_placeholder, "12")
        list()!!.scrollToPosition((list()!!.adapter as FeedAdapter).currentList.indexOfFirst { it is FeedItem.PedometerStatistics })
        waitFor("the pedometer card") { (0 until list()!!.childCount).any { list()!!.getChildViewHolder(list()!!.getChildAt(it)) is PedometerViewHolder } }
        val card = (0 until list()!!.childCount).map { list()!!.getChildViewHolder(list()!!.getChildAt(it)) }.filterIsInstance<PedometerViewHolder>().single()
        card.bind(FeedItem.PedometerStatistics(PedometerState(listOf(PedometerState.DaySteps(12000, Date(now - 24 * hour))), emptyList())))
        assertEquals(twelve, card.itemView.findViewById<TextView>(R.id.averageStepsText).text.toString())
        val drawn = mutableListOf<String>()
        val canvas = object : Canvas() { override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn += text } }
        waitFor("the new week's diagram", Duration.ofMillis(50)) { card.itemView.findViewById<View>(R.id.diagram).draw(canvas); twelve in drawn }
        // The call list card's button opens the whitelist: for an unpaid parent, its paywall.
        val whitelist = (list()!!.adapter as FeedAdapter).currentList.indexOfFirst { it is FeedItem.Whitelist }
        list()!!.findViewHolderForAdapterPosition(whitelist)!!.itemView.findViewById<View>(R.id.button).performClick()
        val host = FragmentManager.findFragment<FeedFragment>(list()!!).requireActivity()
        waitFor("the whitelist's paywall") { host.supportFragmentManager.findFragmentByTag("PaywallSuperContainerFragment") != null }
        val paywall = host.supportFragmentManager.findFragmentByTag("PaywallSuperContainerFragment")!!
        assertEquals(PaywallTrigger.Whitelist, paywall.requireArguments().getParcelable<WatchConnectionParams>("ARG_PARAMETERS")!!.mode)
    }

    /** The pedometer card's diagram, measured for the first time, places its step and today labels on itself. */
    @Test
    fun theDiagramsFirstMeasurePlacesItsLabelsOnIt() {
        val card = PedometerViewHolder(ItemFeedPedometerBinding.inflate(LayoutInflater.from(app), null, false), null)
        card.bind(FeedItem.PedometerStatistics(PedometerState(listOf(PedometerState.DaySteps(6000, Date())), emptyList())))
        val diagram = card.itemView.findViewById<View>(R.id.diagram)
        diagram.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        val xs = mutableListOf<Float>()
        diagram.draw(object : Canvas() { override fun drawText(text: String, x: Float, y: Float, paint: Paint) { xs += x } })
        assertTrue(xs.toString(), xs.isNotEmpty() && xs.all { it in 0f..1000f })
    }
}
