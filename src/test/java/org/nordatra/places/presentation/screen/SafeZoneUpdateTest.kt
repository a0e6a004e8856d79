package org.nordatra.places.presentation.screen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.places.R
import org.nordatra.places.presentation.screen.delete.DeleteSafeZoneDialogFragment
import org.nordatra.places.presentation.screen.name.SetNameDialogFragment
import org.nordatra.places.presentation.screen.placeHistory.PlaceHistoryFragment2
import org.nordatra.places.presentation.screen.places.PlacesFragment
import org.nordatra.places.presentation.screen.safezoneupdate.SafeZoneUpdateFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ExistingSafeZoneArgument
import unnamed.GeoPoint
import unnamed.MenuRouter
import unnamed.PlaceAction
import unnamed.PlacesRepository
import unnamed.SafeZoneInteractor
import unnamed.SafeZoneProvider
import unnamed.SafeZoneUpdateViewModel

/**
 * A zone's edit screen (93), as the places router opens it for a zone of the child (from its history, which the
 * places screen's zone row opens), on App's graph against the
 * backend stand-in: renamed through the name dialog and kept by the server, its delete asked first (naming it) and, once confirmed,
 * done at the server; a circle too
 * small or over another zone cannot be saved.
 */
@RunWith(RobolectricTestRunner::class)
class SafeZoneUpdateTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        TodoRepositoryTest.signIn(server)
    }

    private val zones = KoinJavaComponent.get<SafeZoneProvider>(SafeZoneProvider::class.java) as SafeZoneInteractor
    private val repository = KoinJavaComponent.get<PlacesRepository>(PlacesRepository::class.java)

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun theZonesRowOpensItsHistoryWhoseEditRenamesTheZoneAndAsksBeforeDeleting() {
        val home = runBlocking(Dispatchers.IO) { zones.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.75, 37.61), 150, "Main st 1", null) }
        val app = RuntimeEnvironment.getApplication()
        // The places screen as the child's menu opens it (screen 91 in the screens' host); the zone's row opens its
        // history, whose edit item the edit screen.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        KoinJavaComponent.get<MenuRouter>(MenuRouter::class.java).openPlaces("12")
        var started: android.content.Intent? = null
        waitFor("the screens' host for screen 91") { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val host = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        lateinit var row: android.view.View
        waitFor("the zone's row") {
            host.supportFragmentManager.all().filterIsInstance<PlacesFragment>().singleOrNull()?.view
                ?.findViewById<android.view.View>(R.id.placeContainer)?.also { row = it } != null
        }
        row.performClick()
        lateinit var history: PlaceHistoryFragment2
        waitFor("the zone's history") {
            host.supportFragmentManager.all().filterIsInstance<PlaceHistoryFragment2>().singleOrNull()?.takeIf { it.view != null }?.also { history = it } != null
        }
        history.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.edit, 0)
        lateinit var screen: SafeZoneUpdateFragment
        waitFor("the edit screen") {
            host.supportFragmentManager.all().filterIsInstance<SafeZoneUpdateFragment>().singleOrNull()?.also { screen = it } != null
        }
        val toolbar = screen.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        waitFor("the zone") { toolbar.menu.findItem(R.id.delete).isVisible }

        screen.requireView().findViewById<MaterialButton>(R.id.name).performClick()
        lateinit var dialog: SetNameDialogFragment
        waitFor("the name dialog") {
            host.supportFragmentManager.all().filterIsInstance<SetNameDialogFragment>().singleOrNull()?.also { dialog = it } != null
        }
        assertEquals("Home", dialog.requireView().findViewById<TextInputEditText>(R.id.editText).text.toString())
        dialog.requireView().findViewById<TextInputEditText>(R.id.editText).setText("Grandma")
        dialog.requireView().findViewById<MaterialButton>(R.id.saveButton).performClick()
        waitFor("the new name on the server") {
            runBlocking(Dispatchers.IO) { repository.getPlaces("12", PlacesRepository.FetchStrategy.FORCE) }
                .any { (it as? unnamed.FeatureSource.SafeZone)?.name == "Grandma" }
        }
        // The centre, the radius and the address stay as they were.
        val renamed = runBlocking(Dispatchers.IO) { zones.getPlaceById(home.id)!! }
        assertEquals(listOf(55.75, 37.61, 150, "Main st 1"), listOf(renamed.latitude, renamed.longitude, renamed.radius, renamed.address))

        // Delete asks first, naming the zone; nothing is deleted yet.
        waitFor("the screen's data again") { toolbar.menu.findItem(R.id.delete).isVisible }
        toolbar.menu.performIdentifierAction(R.id.delete, 0)
        lateinit var delete: DeleteSafeZoneDialogFragment
        waitFor("the delete dialog") {
            host.supportFragmentManager.all().filterIsInstance<DeleteSafeZoneDialogFragment>().singleOrNull()?.also { delete = it } != null
        }
        assertEquals("Places delete title: Grandma", delete.requireView().findViewById<unnamed.PopupContentView>(R.id.popup).title.toString())
        assertTrue(runBlocking(Dispatchers.IO) { zones.getPlaceById(home.id) } != null)

        // Confirmed, the zone is deleted at the backend.
        delete.requireView().findViewById<MaterialButton>(R.id.deleteButton).performClick()
        waitFor("the zone gone from the server") {
            runBlocking(Dispatchers.IO) { repository.getPlaces("12", PlacesRepository.FetchStrategy.FORCE) }.isEmpty()
        }
    }

    private fun mapViewIn(view: android.view.View): com.google.android.gms.maps.MapView? = when (view) {
        is com.google.android.gms.maps.MapView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { mapViewIn(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theEditScreensMapDrawsTheChildsOtherZones() {
        val home = runBlocking(Dispatchers.IO) { zones.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.75, 37.61), 150, "", null) }
        runBlocking(Dispatchers.IO) { zones.addFrequentlyVisitedPlace("12", "School", GeoPoint(55.76, 37.61), 100, "", null) }
        val app = RuntimeEnvironment.getApplication()
        BackwardCompatibilityUtils.showScreen(app, 93, ExistingSafeZoneArgument("12", home.id))
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        lateinit var screen: SafeZoneUpdateFragment
        waitFor("the edit screen") {
            host.supportFragmentManager.all().filterIsInstance<SafeZoneUpdateFragment>().singleOrNull()?.also { screen = it } != null
        }
        var map: com.google.android.gms.maps.GoogleMap? = null
        waitFor("the map") {
            if (map == null) mapViewIn(screen.requireView())?.getMapAsync { map = it }
            map != null
        }
        // School's circle, of its radius, with its place icon at the centre; the edited zone is the screen's own circle.
        waitFor("the other zone's circle") {
            map!!.circles.any { it.radius == 100.0 && it.center.latitude == 55.76 }
        }
        assertTrue(map!!.markers.isNotEmpty())
        assertFalse(map!!.circles.any { it.radius == 150.0 && it.center.latitude == 55.75 })
    }

    @Test
    fun aCircleUnder80MetresOrOverAnotherZoneIsAnErrorAndTheOwnZoneIsLeftOut() {
        val home = runBlocking(Dispatchers.IO) { zones.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.75, 37.61), 150, "", null) }
        runBlocking(Dispatchers.IO) { zones.addFrequentlyVisitedPlace("12", "School", GeoPoint(55.76, 37.61), 100, "", null) }
        val model = KoinJavaComponent.get<SafeZoneUpdateViewModel>(SafeZoneUpdateViewModel::class.java, null) {
            parametersOf(ExistingSafeZoneArgument("12", home.id))
        }
        model.onCreate()
        waitFor("the zone") { model.state.value.name == "Home" }
        // The other zones are drawn; the edited one is not among them.
        assertEquals(listOf("School"), (model.state.value as PlaceAction.Data).zones.map { z ->
            runBlocking(Dispatchers.IO) { zones.getPlaceById(z.id)!!.name }
        })

        // Its own place and radius: no error (the zone does not overlap itself).
        model.onMoved(GeoPoint(55.75, 37.61), 150)
        waitFor("its own circle") { model.locationState.value.location == GeoPoint(55.75, 37.61) }
        assertFalse(model.locationState.value.isError)

        model.onMoved(GeoPoint(55.75, 37.61), 50)
        waitFor("the small circle") { model.locationState.value.isError }

        // About 890 m south of School with a 900 m circle: over the other zone.
        model.onMoved(GeoPoint(55.752, 37.61), 900)
        waitFor("the overlap") { model.locationState.value.location == GeoPoint(55.752, 37.61) }
        assertTrue(model.locationState.value.isError)
    }
}
