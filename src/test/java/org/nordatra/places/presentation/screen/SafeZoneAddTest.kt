package org.nordatra.places.presentation.screen

import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.map.view.MapContainer
import org.nordatra.places.R
import org.nordatra.places.presentation.screen.name.SetNameDialogFragment
import org.nordatra.places.presentation.screen.places.PlacesFragment
import org.nordatra.places.presentation.screen.safezoneadd.SafeZoneAddFragment
import org.nordatra.places.presentation.view.ZoneView
import org.robolectric.Robolectric
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.nordatra.address.data.source.local.dao.AddressAnalyticsDao
import org.nordatra.address.data.source.local.dao.AddressDao
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.MapsEndpoints
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ChildLocationsProvider
import unnamed.FeatureSource
import unnamed.GeoPoint
import unnamed.MapScreenAction
import unnamed.MenuRouter
import unnamed.NotificationSoundType
import unnamed.PlaceState
import unnamed.PlacesRepository
import unnamed.PlacesStarter.PlaceOrigin
import unnamed.SafeZoneAddArgument
import unnamed.SafeZoneAddViewModel
import unnamed.SafeZoneInteractor
import unnamed.SafeZoneProvider
import java.time.Duration
import kotlin.math.sqrt

/**
 * The add-place screen (screen 92) opened from the places screen, and its rules on its view model from App's graph
 * against the backend stand-in: which pin positions come near the child's zones, the pin's address (looked up and kept), and deleting a frequently visited place.
 */
@RunWith(RobolectricTestRunner::class)
class SafeZoneAddTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val token: String

    init {
        token = TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild("12", "Mia", "android"))
    }

    private val zones = KoinJavaComponent.get<SafeZoneProvider>(SafeZoneProvider::class.java) as SafeZoneInteractor
    private val repository = KoinJavaComponent.get<PlacesRepository>(PlacesRepository::class.java)

    private fun viewModel(argument: SafeZoneAddArgument): SafeZoneAddViewModel =
        KoinJavaComponent.get(SafeZoneAddViewModel::class.java, null) { parametersOf(argument) }

    private fun awaitMain(what: String, shown: () -> Any? = { null }, done: () -> Boolean) {
        repeat(800) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("Timed out waiting for $what" + (shown()?.let { " (shown: $it)" } ?: ""))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /**
     * Screen 92 opens over the places screen (from the child's menu) from its "add the first place" start, the pin at
     * the child's last point; the parent sizes the circle with its handle, continues, names the place in the name
     * dialog, and the zone is created on the backend at the pin with that radius.
     */
    @Test
    fun thePlacesScreensFirstPlaceStartOpensTheAddScreenAndCreatesTheNamedZone() {
        val app = RuntimeEnvironment.getApplication()
        MapsEndpoints.of(server).childReported(token, "12", MapsEndpoints.Point(55.70, 37.50, System.currentTimeMillis(), "still"))
        val locations = KoinJavaComponent.get<ChildLocationsProvider>(ChildLocationsProvider::class.java)
        locations.fetchAll().subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()
        awaitMain("the child's last point") { locations.getLastLocation("12") != null }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        KoinJavaComponent.get<MenuRouter>(MenuRouter::class.java).openPlaces("12")
        var started: android.content.Intent? = null
        awaitMain("the screens' host for screen 91") { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val host = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        lateinit var start: TextView
        awaitMain("the first place's start") {
            host.supportFragmentManager.all().filterIsInstance<PlacesFragment>().singleOrNull()?.view
                ?.findViewById<TextView>(R.id.retryButton)
                ?.takeIf { it.isShown && it.text == app.getString(R.string.places_suggestion_home) }?.also { start = it } != null
        }
        start.performClick()
        lateinit var screen: SafeZoneAddFragment
        awaitMain("the add-place screen") {
            host.supportFragmentManager.all().filterIsInstance<SafeZoneAddFragment>().singleOrNull()?.also { screen = it }?.view != null
        }
        val continueButton = screen.requireView().findViewById<MaterialButton>(R.id.continueButton)
        awaitMain("the zone's state") { continueButton.isEnabled || screen.requireView().findViewById<View>(R.id.progress).visibility == View.GONE }
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.deleteButton).visibility)

        // The pin stands where the map shows the new place, with no zone near it, and the circle has its radius.
        val zoneView = screen.requireView().findViewById<ZoneView>(R.id.zoneView)
        awaitMain("the pin") { continueButton.isEnabled && zoneView.radiusInMeters > 0 }

        // The pin's address is asked of the geocoder and kept in the app's address database for that point,
        // the answer counted for the day's geocoder statistics.
        awaitMain("the pin's address kept") {
            runBlocking(Dispatchers.IO) { KoinJavaComponent.get<AddressDao>(AddressDao::class.java).get(55.70, 37.50) }?.address == "55.7000, 37.5000"
        }
        val counted = runBlocking(Dispatchers.IO) { KoinJavaComponent.get<AddressAnalyticsDao>(AddressAnalyticsDao::class.java).getOther("") }
        assertTrue(counted.any { it.code == 0 && it.latitude == 55.70 && it.longitude == 37.50 })

        // The map zooms in on the pin until the circle of the place's radius is a third of the view across: it fits
        // the view. The parent drags the radius handle outward.
        val map = screen.requireView().findViewById<MapContainer>(R.id.mapContainer)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val handle = map.getPixelsForMeters(zoneView.radiusInMeters)!!
        assertTrue("radius $handle px in a view ${zoneView.width} px wide", handle <= zoneView.width / 2f)
        val dragged = handle * 1.5f
        zoneView.draw(Canvas(Bitmap.createBitmap(zoneView.width, zoneView.height, Bitmap.Config.ARGB_8888)))
        listOf(MotionEvent.ACTION_DOWN to handle, MotionEvent.ACTION_MOVE to dragged, MotionEvent.ACTION_UP to dragged).forEach { (action, r) ->
            val event = MotionEvent.obtain(0, 0, action, zoneView.width / 2f + r / sqrt(2f), zoneView.height / 2f + r / sqrt(2f), 0)
            zoneView.dispatchTouchEvent(event)
            event.recycle()
        }
        // The zone's radius is the metres on the map from the pin to the handle's new circle.
        val pin = map.fromScreenPoint(zoneView.width / 2, zoneView.height / 2)!!
        val edge = map.fromScreenPoint(zoneView.width / 2 + dragged.toInt(), zoneView.height / 2)!!
        val metres = FloatArray(1).also { Location.distanceBetween(pin.latitude, pin.longitude, edge.latitude, edge.longitude, it) }[0]
        val radius = zoneView.radiusInMeters
        assertEquals(metres, radius.toFloat(), 1.5f)

        continueButton.performClick()
        lateinit var dialog: SetNameDialogFragment
        awaitMain("the name dialog") {
            host.supportFragmentManager.all().filterIsInstance<SetNameDialogFragment>().singleOrNull()?.also { dialog = it } != null
        }
        dialog.requireView().findViewById<TextInputEditText>(R.id.editText).setText("Grandma")
        // The keyboard's Done saves the name as the save button does.
        dialog.requireView().findViewById<TextInputEditText>(R.id.editText).onEditorAction(EditorInfo.IME_ACTION_DONE)

        // The screen closes once the zone is created and, as the child's first, made the active one.
        // On a timeout the message names the screens shown then (an error popup says the create failed).
        awaitMain("the screen to close", { host.supportFragmentManager.all().map { it.javaClass.simpleName } }) {
            !screen.isAdded || host.isFinishing
        }
        // The places screen lists the new place.
        assertFalse(host.isFinishing)
        awaitMain("the new place in the list", { host.supportFragmentManager.all().map { it.javaClass.simpleName } }) {
            host.supportFragmentManager.all().filterIsInstance<PlacesFragment>().singleOrNull()?.view
                ?.let { it.isShown && "Grandma" in texts(it) } == true
        }
        val zone = runBlocking(Dispatchers.IO) {
            repository.getPlaces("12", PlacesRepository.FetchStrategy.FORCE)
        }.single() as FeatureSource.SafeZone
        assertEquals(listOf("Grandma", 55.70, 37.50, radius), listOf(zone.name, zone.latitude, zone.longitude, zone.radius))
        assertTrue(zone.notify)
    }

    @Test
    fun thePinComesNearAZoneWhenTheCirclesOverlapAndNamesTheZoneDrawnThere() {
        val home = runBlocking(Dispatchers.IO) {
            zones.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.75, 37.61), 150, "", null)
        }
        val model = viewModel(SafeZoneAddArgument.Place("12", PlaceOrigin.FIRST_HOME, NotificationSoundType.HOME, 55.70, 37.50))

        // About 222 m north of the zone's centre: 150 + 100 m of radii overlap.
        model.onMoved(GeoPoint(55.752, 37.61), 100)
        awaitMain("the near pin") { model.location.value.location == GeoPoint(55.752, 37.61) }
        assertTrue(model.location.value.hasSafeZoneNearby)
        assertNull(model.location.value.placeId)

        // The zone's own centre and radius: the pin stands on that zone.
        model.onMoved(GeoPoint(55.75, 37.61), 150)
        awaitMain("the zone's pin") { model.location.value.location == GeoPoint(55.75, 37.61) }
        assertEquals(home.id, model.location.value.placeId)

        // About 5.5 km away the circles are apart, but a radius under 80 m always counts as near.
        model.onMoved(GeoPoint(55.70, 37.61), 100)
        awaitMain("the far pin") { model.location.value.location == GeoPoint(55.70, 37.61) }
        assertFalse(model.location.value.hasSafeZoneNearby)
        model.onMoved(GeoPoint(55.70, 37.62), 60)
        awaitMain("the small pin") { model.location.value.location == GeoPoint(55.70, 37.62) }
        assertTrue(model.location.value.hasSafeZoneNearby)
    }

    @Test
    fun aFrequentlyVisitedPlaceIsDeletedFromItsAddScreenAndAFailureKeepsItsIdForTheRetry() {
        val maps = MapsEndpoints.of(server)
        listOf(55.7500 to 0L, 55.7600 to 60_000L, 55.7500 to 120_000L).forEach { (latitude, time) ->
            maps.childReported(token, "12", MapsEndpoints.Point(latitude, 37.61, 1_700_000_000_000 + time, "still"))
        }
        val stop = runBlocking(Dispatchers.IO) {
            repository.getPlaces("12", PlacesRepository.FetchStrategy.FORCE).filterIsInstance<FeatureSource.FeatureRecord>().single()
        }
        val model = viewModel(SafeZoneAddArgument.FrequentlyVisited("12", PlaceOrigin.POPULAR_PLACE, 2, 55.75, 37.61, stop.id))
        val effects = mutableListOf<MapScreenAction>()
        val collector = CoroutineScope(Dispatchers.Main).launch { model.effect.collect { effects += it } }

        model.onCreate()
        awaitMain("the visit's state") { model.state.value is PlaceState.Data }
        assertTrue((model.state.value as PlaceState.Data).isFrequentlyVisited)

        model.onDeleteFrequentlyPlaceClick()
        awaitMain("the delete dialog") { effects.isNotEmpty() }
        val dialog = effects.single() as MapScreenAction.ShowDeleteDialog
        assertEquals(stop.id, dialog.placeId)
        assertEquals(2, dialog.visitCount)

        model.onDeleteClick(dialog.placeId)
        awaitMain("the screen to close") { effects.size == 2 }
        assertEquals(MapScreenAction.GoBackWithDeleteResult, effects[1])
        assertTrue(repository.getStopPlaces("12").isEmpty())

        // With the backend gone the delete fails, and the error keeps the place's id for the retry.
        server.close()
        model.onDeleteClick(dialog.placeId)
        awaitMain("the delete error") { model.state.value is PlaceState.DeleteDataError || model.state.value is PlaceState.DeleteNetworkError }
        assertEquals(stop.id, (model.state.value as? PlaceState.DeleteDataError)?.placeId ?: (model.state.value as PlaceState.DeleteNetworkError).placeId)
        collector.cancel()
    }
}
