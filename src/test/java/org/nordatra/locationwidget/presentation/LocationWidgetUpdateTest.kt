package org.nordatra.locationwidget.presentation

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.newarch.service.navigation.Navigator
import org.nordatra.base.R as BaseR
import org.nordatra.base.mvp.mainactivity.container.DialogContainer
import org.nordatra.base.mvp.mainactivity.container.ScreenContainer
import org.nordatra.base.navigation.NavigatorHolder
import org.robolectric.Robolectric
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.nordatra.styles.parent.R as StylesR
import unnamed.InstructionsStarter
import unnamed.LocationWidgetInstructionsStarter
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

    @Test
    fun theInstructionsOpenOverTheParentsScreenAndClose() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val root = FrameLayout(activity).apply {
            addView(FrameLayout(activity).apply { id = SCREENS_HOST })
            addView(FrameLayout(activity).apply { id = DIALOGS_HOST })
        }
        activity.setContentView(root)
        val screens = ScreenContainer()
        val dialogs = DialogContainer()
        activity.supportFragmentManager.beginTransaction().add(SCREENS_HOST, screens).add(DIALOGS_HOST, dialogs).commitNow()
        KoinJavaComponent.get<NavigatorHolder>(NavigatorHolder::class.java).navigator = Navigator(
            activity, { root }, screens.childFragmentManager, dialogs.childFragmentManager,
            activity.supportFragmentManager, BaseR.id.container, BaseR.id.dialogContainer, 1
        )

        KoinJavaComponent.get<LocationWidgetInstructionsStarter>(InstructionsStarter::class.java).startInstructions("menu")
        shadowOf(Looper.getMainLooper()).idle()

        val shown = (activity.supportFragmentManager.fragments + dialogs.childFragmentManager.fragments)
            .filterIsInstance<InstructionsFragment>().single()
        assertEquals("menu", shown.requireArguments().getString("REFERRER_EXTRA_KEY"))
        // Closing hides the sheet the instructions sit in, and its SheetCallback closes the host.
        shown.requireView().findViewById<View>(R.id.closeButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = BottomSheetBehavior.from(shown.requireView().findViewById<View>(StylesR.id.behaviorView))
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.state)
        assertTrue("SheetCallback closes the host", activity.isFinishing)
    }

    private companion object {
        const val CHILD = "12"
        val SCREENS_HOST = View.generateViewId()
        val DIALOGS_HOST = View.generateViewId()
    }
}
