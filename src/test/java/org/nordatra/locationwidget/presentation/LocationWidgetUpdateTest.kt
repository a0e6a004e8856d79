package org.nordatra.locationwidget.presentation

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import org.junit.Assert.assertFalse
import org.nordatra.app.R as AppR
import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.views.menu.MenuFragment
import unnamed.ItemListEvent
import unnamed.ItemType
import unnamed.MenuViewModel
import org.robolectric.Robolectric
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import java.util.concurrent.TimeUnit
import org.nordatra.app.directWorkerParameters
import org.nordatra.app.waitFor
import org.nordatra.backendstub.AnalyticsEndpoints
import org.nordatra.locationwidget.presentation.service.UpdateWidgetService
import org.nordatra.locationwidget.presentation.worker.AnalyticsWorker
import androidx.work.impl.WorkManagerImpl
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.locationwidget.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.GeoPoint
import unnamed.LocationUseCase
import unnamed.LocationWidgetState
import unnamed.SafeZoneProvider

/**
 * The widget's update as the app runs it: a placed widget asks its scheduler, UpdateWorker loads the
 * child's place from the backend stand-in and the widget shows it.
 */
@RunWith(RobolectricTestRunner::class)
class LocationWidgetUpdateTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private val token: String

    init {
        token = TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild(CHILD, "Anna"))
    }

    private fun childAt(latitude: Double, longitude: Double) =
        MapsEndpoints.of(server).childReported(token, CHILD, MapsEndpoints.Point(latitude, longitude, System.currentTimeMillis(), "still"))

    private fun addZone(name: String, latitude: Double, longitude: Double) = runBlocking(Dispatchers.IO) {
        KoinJavaComponent.get<SafeZoneProvider>(SafeZoneProvider::class.java)
            .addFrequentlyVisitedPlace(CHILD, name, GeoPoint(latitude, longitude), 200, "", null)
    }

    private fun loadState() = runBlocking {
        KoinJavaComponent.get<LocationUseCase>(LocationUseCase::class.java).loadWidgetState()
    }

    @Test
    fun aPlacedWidgetIsSentThePlaceTheChildIsIn() {
        addZone("School", 55.7500, 37.6100)
        childAt(55.7505, 37.6102)
        // A WorkManager of this test's application, as the app gets at its start (an earlier test's
        // one would post to a main thread that is gone).
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build()))

        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val id = manager.createWidget(LocationWidget::class.java, R.layout.location_widget_layout_generic_grid)
        app.sendBroadcast(Intent(app, LocationWidget::class.java)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))

        // The worker runs off the main thread and broadcasts the state it loaded back to the widget.
        val deadline = System.currentTimeMillis() + 20_000
        var state: LocationWidgetState? = null
        while (state == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            state = shadowOf(app).broadcastIntents
                .filter { it.component?.className == LocationWidget::class.java.name }
                .firstNotNullOfOrNull { it.getSerializableExtra("LOCATION_WIDGET_STATE") as? LocationWidgetState }
            Thread.sleep(50)
        }
        assertEquals("Anna is at School", state?.title)
        assertEquals(null, state?.actionButton)
        assertEquals(CHILD, (state?.mainDeeplink as Deeplink.Child.Places).childId)
    }

    /**
     * The first widget placed: AnalyticsWorker is enqueued with the "added" event, which it sends to the backend when
     * WorkManager runs it, and AntiFlickeringWorker's ten-year request is left pending to keep the widget enabled.
     */
    @Test
    fun theFirstWidgetPlacedIsCountedAndKeptEnabled() {
        val workManager = WorkManagerImpl(app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
        WorkManagerImpl.setDelegate(workManager)
        val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(LocationWidget::class.java, R.layout.location_widget_layout_generic_grid)
        app.sendBroadcast(Intent(app, LocationWidget::class.java).setAction(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
        app.sendBroadcast(Intent(app, LocationWidget::class.java)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        shadowOf(Looper.getMainLooper()).idle()

        val keep = workManager.getWorkInfosForUniqueWork("appWidgetWorkerKeepEnabled").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, keep.state)
        fun spec(id: java.util.UUID) = runBlocking(Dispatchers.IO) { workManager.workDatabase.workSpecDao().getWorkSpec(id.toString())!! }
        assertEquals(TimeUnit.DAYS.toMillis(3650), spec(keep.id).initialDelay)

        workManager.getWorkInfosByTag(AnalyticsWorker::class.java.name).get().forEach {
            assertEquals(ListenableWorker.Result.success(), runBlocking { AnalyticsWorker(app, directWorkerParameters(spec(it.id).input)).doWork() })
        }
        waitFor("the event at the backend") { server.part(AnalyticsEndpoints::class.java).events.any { it.action == "geo_widget_added" } }
    }

    /** UpdateWidgetService, started as Android starts a service (nothing in the app starts it), sends the widget the child's place and stops. */
    @Test
    fun theUpdateServiceSendsTheWidgetThePlaceAndStops() {
        addZone("School", 55.7500, 37.6100)
        childAt(55.7505, 37.6102)
        val service = Robolectric.buildService(UpdateWidgetService::class.java).create().startCommand(0, 1).get()
        waitFor("the service to stop") { shadowOf(service).isStoppedBySelf }
        val state = shadowOf(app).broadcastIntents
            .filter { it.component?.className == LocationWidget::class.java.name }
            .firstNotNullOfOrNull { it.getSerializableExtra("LOCATION_WIDGET_STATE") as? LocationWidgetState }
        assertEquals("Anna is at School", state?.title)
    }

    @Test
    fun outsideEveryPlaceTheWidgetOffersToAddOneAndWithoutALocationItFails() {
        assertTrue(loadState().isFailure)

        addZone("School", 55.7500, 37.6100)
        childAt(55.8000, 37.6100)
        val state = loadState().getOrThrow()

        assertEquals("Anna is outside your places", state.title)
        assertEquals(CHILD, (state.actionButton!!.deeplink as Deeplink.Child.CreatePlace).childId)
    }

    /**
     * The children list's menu button opens the menu; its widget instructions row (MenuViewModel's START_INSTRUCTIONS,
     * MenuRouter.openInstructions) opens InstructionsFragment over the list, and its close button closes it.
     */
    @Test
    fun theMenusInstructionsRowOpensTheWidgetInstructionsAndCloseClosesThem() {
        // A second child keeps the list open (with one it goes on to that child's parent screen).
        server.account(token)!!.children.add(TodoRepositoryTest.approvedChild("13", "Ben", "android"))
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        val list = Robolectric.buildActivity(ChildrenListActivity::class.java).setup()
        list.get().findViewById<View>(AppR.id.menu).performClick()
        assertFalse(list.get().isFinishing)
        var menu: MenuFragment? = null
        waitFor("the menu", Duration.ofMillis(50)) {
            menu = list.get().supportFragmentManager.findFragmentByTag("MenuBottomSheetFragment") as? MenuFragment
            menu?.view != null
        }
        // No row list of the first commit holds START_INSTRUCTIONS: its click goes to the menu's view model as MenuScreen's rows send theirs.
        ViewModelProvider(menu!!)[MenuViewModel::class.java].onEvent(ItemListEvent.OnItemClick(ItemType.START_INSTRUCTIONS, list.get()))
        fun shown() = list.get().supportFragmentManager.all().filterIsInstance<InstructionsFragment>()
        waitFor("the instructions", Duration.ofMillis(50)) { shown().singleOrNull()?.view != null }
        val instructions = shown().single()
        assertEquals("menu", instructions.requireArguments().getString("REFERRER_EXTRA_KEY"))
        val texts = instructions.requireView().texts()
        val close = instructions.requireView().findViewById<View>(R.id.closeButton)
        assertTrue(texts.toString(), texts.containsAll(listOf(
            app.getString(R.string.location_widget_instructions_title), app.getString(R.string.location_widget_instructions_text))))

        // Closing hides the sheet; its SheetCallback takes the instructions off the host's back stack.
        close.performClick()
        waitFor("the instructions to close", Duration.ofMillis(50)) { shown().isEmpty() }
        assertFalse(list.get().isFinishing)
        list.pause().stop().destroy()
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private companion object {
        const val CHILD = "12"
    }
}
