package org.nordatra.app.functions

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.debug.stats.DayStatDto
import org.nordatra.app.activityes.debug.stats.StatActionDto
import org.nordatra.app.activityes.debug.stats.StatisticsChart
import org.nordatra.app.activityes.debug.stats.StatisticsView
import org.nordatra.app.activityes.debug.stats.WeekStatDto
import org.nordatra.app.events.EventVM
import org.nordatra.app.events.EventsFragment
import org.nordatra.app.events.blocks.holder.EventBlockType10Holder
import org.nordatra.app.events.blocks.holder.EventBlockType11Holder
import org.nordatra.app.events.blocks.holder.EventBlockType6Holder
import org.nordatra.app.events.blocks.holder.EventBlockType7HolderNew
import org.nordatra.app.events.blocks.holder.EventBlockType9Holder
import org.nordatra.app.events.blocks.holder.eventViewHolderFactory
import org.nordatra.app.newarch.model.todo.DayOfWeek
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.model.todo.TaskRepeat
import org.nordatra.app.newarch.service.events.EventDto
import org.nordatra.app.newarch.service.events.EventsModel
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.AppusageEndpoints
import org.nordatra.backendstub.FeedEndpoints
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.experiments.Experiments
import org.nordatra.family.parent.Child
import org.nordatra.map.view.MapContainer
import org.nordatra.places.old.safeareas.create.CreateSafeAreaArgs
import org.nordatra.places.old.safeareas.create.CreateSafeAreaArguments
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.koin.java.KoinJavaComponent
import unnamed.FeedPostsExperiment
import unnamed.GeoPoint
import unnamed.PaywallTrigger
import unnamed.SafeZoneInteractor
import unnamed.SafeZoneProvider
import unnamed.TaskDuration
import unnamed.formatDuration
import unnamed.WatchConnectionParams

/** The child's events function opens the events screen, screen 90, in the screens' host: the child's events from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class EventsFunctionTest {

    @get:Rule
    val backend = AppWithBackend()

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theEventsFunctionOpensTheEventsScreenWithTheChildsEvents() {
        val token = TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("12", "Mia", "android"), selected = "12")
        val zones = KoinJavaComponent.get<SafeZoneProvider>(SafeZoneProvider::class.java) as SafeZoneInteractor
        runBlocking(Dispatchers.IO) { zones.addFrequentlyVisitedPlace("12", "School", GeoPoint(55.75, 37.61), 150, "", null) }
        // The child's phone was away, then at school, then away again.
        val now = System.currentTimeMillis()
        listOf(55.80 to 3L, 55.7501 to 2L, 55.80 to 1L).forEach { (latitude, minutesAgo) ->
            MapsEndpoints.of(backend.server).childReported(token, "12", MapsEndpoints.Point(latitude, 37.61, now - minutesAgo * 60_000, "walk"))
        }
        val screen = openEvents()
        val recycler = screen.requireView().findViewById<ViewGroup>(R.id.recycler)
        waitFor("the child's events") { "Left School" in texts(recycler) }
        // Newest first; the list is not empty.
        val shown = texts(recycler)
        assertTrue(shown.toString(), shown.indexOf("Left School") in 0 until shown.indexOf("Came to School"))
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.noEventsLabel).visibility)
    }

    @Test
    fun aTaskTheChildDidShowsAsATaskCardToApprove() {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("12", "Mia", "android"), selected = "12")
        val todo = KoinJavaComponent.get<TodoRepository>(TodoRepository::class.java)
        todo.addTask(Task(0, 0, false, 3, "Make the bed", "", "", "#FF8A65", "", "", "", Date(), null,
            TaskDuration.DAY, TaskRepeat.WEEK, listOf(DayOfWeek.MONDAY), "", true), "12").blockingAwait()
        todo.sendTaskComplete(todo.getAllTaskAndGoals("12").blockingGet().tasks.single().id, shouldApprove = false).blockingAwait()
        val recycler = openEvents().requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor("the task's card") { "Make the bed" in texts(recycler) }
        fun card() = (0 until recycler.childCount).map { recycler.getChildViewHolder(recycler.getChildAt(it)) }
            .filterIsInstance<EventBlockType11Holder>().single()
        val card = card()
        // Sent to the parent, not yet accepted: the card offers to accept or decline it.
        assertEquals(View.VISIBLE, card.itemView.findViewById<View>(R.id.buttonFrameLayout).visibility)
        // Accepted: once the stand-in approves it, the card shows it confirmed (no buttons, no progress).
        card.itemView.findViewById<View>(R.id.acceptButton).performClick()
        waitFor("the confirmed card", Duration.ofMillis(50)) {
            card().itemView.findViewById<View>(R.id.buttonFrameLayout).visibility == View.GONE
        }
        assertEquals("approved", todo.getAllTaskAndGoals("12").blockingGet().tasks.single().status)
    }

    @Test
    fun aWeekOfAppTimeShowsAsTheWeeksStatistics() {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("12", "Mia", "android"), selected = "12")
        val usage = backend.server.part(AppusageEndpoints::class.java)
        usage.reportAppMinutes("12", 1, "com.game", "Game", AppusageEndpoints.GAMES, 50, daysAgo = 1)
        usage.reportAppMinutes("12", 2, "com.chat", "Chat", 2, 40)
        val recycler = openEvents().requireView().findViewById<RecyclerView>(R.id.recycler)
        fun card() = (0 until recycler.childCount).map { recycler.getChildViewHolder(recycler.getChildAt(it)) }
            .filterIsInstance<EventBlockType10Holder>().singleOrNull()
        waitFor("the week's statistics") { card() != null }
        // The week's time is both days' apps: 90 minutes, 1 hour and 30.
        assertEquals(backend.app.formatDuration(1, 30), card()!!.itemView.findViewById<TextView>(R.id.statisticsWeekInfoTime).text.toString())
        // The chart draws the week's bars, and a week bound anew draws its own.
        val chart = card()!!.itemView.findViewById<StatisticsChart>(R.id.blockStatisticChart)
        fun draw() = card()!!.itemView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
        draw()
        assertEquals(7, chart.chartData!!.columns.size)
        card()!!.itemView.findViewById<StatisticsView>(R.id.blockStatisticsRoot).setData(WeekStatDto(Date(), "", "", StatActionDto("", ""), listOf(DayStatDto(0, Date(), emptyList()))))
        draw()
        assertEquals(1, chart.chartData!!.columns.size)
    }

    @Test
    fun aPostOfTheChildsFeedShowsInTheNewPostsFormForThePostsExperimentsNewGroup() {
        val token = TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("12", "Mia", "android"), selected = "12")
        KoinJavaComponent.get<Experiments>(Experiments::class.java).changeExperimentByDeeplinkIfExists(Intent(Intent.ACTION_VIEW,
            Uri.parse("app://togglerSet?experimentId=${FeedPostsExperiment.EXPERIMENT_ID}&group=new")))
        backend.server.part(FeedEndpoints::class.java).childFeedEvent(token, "12", Date(), "card", JsonObject().apply {
            addProperty("id", 7); addProperty("subType", "text"); addProperty("likes", 3)
            addProperty("title", "Walking to school"); addProperty("text", "Ten minutes a day")
        })
        val recycler = openEvents().requireView().findViewById<RecyclerView>(R.id.recycler)
        fun post() = (0 until recycler.childCount).map { recycler.getChildViewHolder(recycler.getChildAt(it)) }
            .filterIsInstance<EventBlockType7HolderNew>().singleOrNull()
        waitFor("the post") { post() != null }
        val shown = texts(post()!!.itemView)
        assertTrue(shown.toString(), "Walking to school" in shown && "Ten minutes a day" in shown)
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun aStayAndAZoneTheChildComesToOftenShowAsMapCards() {
        val token = TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("12", "Mia", "android"), selected = "12")
        val zones = KoinJavaComponent.get<SafeZoneProvider>(SafeZoneProvider::class.java) as SafeZoneInteractor
        val school = runBlocking(Dispatchers.IO) { zones.addFrequentlyVisitedPlace("12", "School", GeoPoint(55.75, 37.61), 150, "", null) }
        // At school twice: two stays, and school is a place the child comes to often.
        val now = System.currentTimeMillis()
        listOf(55.80 to 5L, 55.7501 to 4L, 55.80 to 3L, 55.7501 to 2L, 55.80 to 1L).forEach { (latitude, minutesAgo) ->
            MapsEndpoints.of(backend.server).childReported(token, "12", MapsEndpoints.Point(latitude, 37.61, now - minutesAgo * 60_000, "walk"))
        }
        val recycler = openEvents().requireView().findViewById<RecyclerView>(R.id.recycler)
        fun holders() = (0 until recycler.childCount).map { recycler.getChildViewHolder(recycler.getChildAt(it)) }
        waitFor("the map cards") { holders().any { it is EventBlockType6Holder } && holders().any { it is EventBlockType9Holder } }
        val stay = holders().filterIsInstance<EventBlockType6Holder>().first().itemView.findViewById<TextView>(R.id.message1).text.toString()
        assertTrue(stay, stay.startsWith(backend.app.getString(R.string.was_in_neutral, "Mia", "School")))
        val often = holders().filterIsInstance<EventBlockType9Holder>().single().itemView
        assertEquals(backend.app.getString(R.string.child_often_was_in, "Mia", "School"), often.findViewById<TextView>(R.id.block_type_9_title).text.toString())
        assertEquals(backend.app.getString(R.string.common_turn_on), often.findViewById<TextView>(R.id.block_type_9_toggle_notification).text.toString())
        // Its edit button opens the zone in the editor, screen 15.
        often.findViewById<View>(R.id.block_type_9_edit_place).performClick()
        val editor = generateSequence { shadowOf(backend.app).nextStartedActivity }.last()
        assertEquals(15, editor.getIntExtra(MainActivity.BUNDLE_SCREEN_ID, 0))
        val args = (editor.getSerializableExtra(MainActivity.BUNDLE_ARGUMENTS) as CreateSafeAreaArguments).args as CreateSafeAreaArgs.Update
        assertEquals(school.id, args.safeArea.id)
    }

    /** Unpaid, the child's notifications are free for one zone: the backend refuses another's, and the feed's paywall opens. */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun aZoneCardsNotificationsTheBackendRefusesOpenTheFeedsPaywall() {
        val token = TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("12", "Mia", "android"), selected = "12")
        val zones = KoinJavaComponent.get<SafeZoneProvider>(SafeZoneProvider::class.java) as SafeZoneInteractor
        runBlocking(Dispatchers.IO) {
            val home = zones.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.60, 37.40), 150, "", null)
            zones.updateSafeZone("12", home.id, true)
            zones.addFrequentlyVisitedPlace("12", "School", GeoPoint(55.75, 37.61), 150, "", null)
        }
        val now = System.currentTimeMillis()
        listOf(55.80 to 5L, 55.7501 to 4L, 55.80 to 3L, 55.7501 to 2L, 55.80 to 1L).forEach { (latitude, minutesAgo) ->
            MapsEndpoints.of(backend.server).childReported(token, "12", MapsEndpoints.Point(latitude, 37.61, now - minutesAgo * 60_000, "walk"))
        }
        val screen = openEvents()
        val recycler = screen.requireView().findViewById<RecyclerView>(R.id.recycler)
        fun often() = (0 until recycler.childCount).map { recycler.getChildViewHolder(recycler.getChildAt(it)) }
            .filterIsInstance<EventBlockType9Holder>().singleOrNull()?.itemView
        waitFor("the school's card") { often() != null }
        often()!!.findViewById<View>(R.id.block_type_9_toggle_notification).performClick()
        val host = screen.requireActivity().supportFragmentManager
        waitFor("the paywall") { host.findFragmentByTag("PaywallSuperContainerFragment") != null }
        val shown = host.findFragmentByTag("PaywallSuperContainerFragment")!!.requireArguments().getParcelable<WatchConnectionParams>("ARG_PARAMETERS")!!
        assertEquals(PaywallTrigger.FeedNotification to "feed_block_9", shown.mode to shown.analyticsParams.referrer)
    }

    @Test
    fun aBlockRowReusedForABlockWithTextShowsTheText() {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("12", "Mia", "android"), selected = "12")
        val recycler = openEvents().requireView().findViewById<RecyclerView>(R.id.recycler)
        val row = eventViewHolderFactory(3, LayoutInflater.from(recycler.context), recycler)
        fun block(text: String) = EventVM.Server.Type3(EventDto.Type3("1", 3, "", text, "Tips", "", "Open", "", ""))
        // The row shows a block without text first, then is reused for one with text.
        row.bind(block(""))
        row.bind(block("Check the map"))
        val description = row.itemView.findViewById<TextView>(ru.gdemoideti.parent.R.id.description)
        assertEquals(View.VISIBLE, description.visibility)
        assertEquals("Check the map", description.text.toString())
    }

    @Test
    fun aPlaceRowReusedForAnotherPlaceMovesItsMapThere() {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("12", "Mia", "android"), selected = "12")
        val screen = openEvents()
        val row = eventViewHolderFactory(9, LayoutInflater.from(screen.requireContext()), screen.requireView().findViewById(R.id.recycler))
        screen.requireActivity().addContentView(row.itemView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val model = KoinJavaComponent.get<EventsModel>(EventsModel::class.java)
        fun place(id: String, name: String, latitude: Double) =
            EventVM.Server.Type9(EventDto.Type9(id, 9, "", Date(), id.toLong(), name, latitude, 37.61, 150, false), model)
        val map = row.itemView.findViewById<ViewGroup>(R.id.event_block_type_9_map).getChildAt(0) as MapContainer
        row.bind(place("1", "School", 55.75))
        waitFor("the map on the school") { map.cameraPosition?.target?.latitude == 55.75 }
        // The row, laid out and its map ready, is reused for another place.
        row.bind(place("2", "Park", 55.70))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(55.70, map.cameraPosition!!.target.latitude, 1e-9)
    }

    private fun openEvents(): EventsFragment {
        EventsFunction().showFunction(backend.app, Child("12"), "menu")
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(backend.app).nextStartedActivity).setup().get()
        lateinit var screen: EventsFragment
        waitFor("the events screen") {
            host.supportFragmentManager.all().filterIsInstance<EventsFragment>().singleOrNull()?.also { screen = it } != null
        }
        return screen
    }
}
