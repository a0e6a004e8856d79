package org.nordatra.places.presentation.screen

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.places.R
import org.nordatra.places.presentation.screen.delete.DeleteFrequentlyVisitedPlaceDialogFragment
import org.nordatra.places.presentation.screen.error.ErrorFullScreenPopup
import org.nordatra.places.presentation.screen.places.PlacesFragment
import org.nordatra.places.presentation.screen.prepaywall.PrepaywallFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FeatureSource
import unnamed.GeoPoint
import unnamed.MenuRouter
import unnamed.NotificationSoundType
import unnamed.PlacesAdapter
import unnamed.PlacesRepository
import unnamed.SafeZoneInteractor
import unnamed.SafeZoneProvider
import unnamed.SafeZoneState

/**
 * The places screen (91), opened as the child's menu opens it (its zones row: `MenuRouter.openPlaces`, the places
 * router's screen number in the screens' host), listing the zones the backend stand-in holds for the child; a child
 * with no zones gets the "add the first place" start instead; a frequently visited place is deleted from it.
 */
@RunWith(RobolectricTestRunner::class)
class PlacesScreenTest {

    @get:Rule
    val backend = AppWithBackend()

    private val token = TodoRepositoryTest.signIn(backend.server)

    private val zones = KoinJavaComponent.get<SafeZoneProvider>(SafeZoneProvider::class.java) as SafeZoneInteractor

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> if (isShown) listOf(text.toString()) else emptyList()
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun openFromTheMenu(childId: String): PlacesFragment {
        val app = RuntimeEnvironment.getApplication()
        // The screen the menu stands over: its host's navigator is the one attached.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        KoinJavaComponent.get<MenuRouter>(MenuRouter::class.java).openPlaces(childId)
        var started: android.content.Intent? = null
        waitFor("the screens' host for screen 91") { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val host = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        lateinit var screen: PlacesFragment
        waitFor("the places screen") {
            host.supportFragmentManager.all().filterIsInstance<PlacesFragment>().singleOrNull()?.also { screen = it } != null
        }
        return screen
    }

    @Test
    fun theMenusZonesRowOpensThePlacesScreenWithTheChildsZones() {
        runBlocking(Dispatchers.IO) {
            zones.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.75, 37.61), 150, "Main st 1", null)
            zones.addFrequentlyVisitedPlace("12", "School", GeoPoint(55.76, 37.62), 100, "School st 2", null)
        }
        val screen = openFromTheMenu("12")
        val list = screen.requireView().findViewById<View>(R.id.recycler)
        waitFor("the child's zones in the list") { list.texts().containsAll(listOf("Home", "School")) }
        assertTrue(screen.requireView().findViewById<View>(R.id.progress).visibility == View.GONE)
    }

    @Test
    fun aChildWithNoZonesGetsTheAddTheFirstPlaceStart() {
        val screen = openFromTheMenu("12")
        val button = screen.requireView().findViewById<TextView>(R.id.retryButton)
        val res = screen.resources
        waitFor("the first place's start") { button.isShown && button.text == res.getString(R.string.places_suggestion_home) }
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.example).visibility)
    }

    /**
     * A zone the add screen created while another of the child's zones notifies: an unpaid parent gets the
     * prepaywall for the new zone's notifications (billing answers unpaid).
     */
    @Test
    fun aNewZoneBesideANotifyingOneOpensThePrepaywallForAnUnpaidParent() {
        val repository = KoinJavaComponent.get<PlacesRepository>(PlacesRepository::class.java)
        val (home, park) = runBlocking(Dispatchers.IO) {
            val home = zones.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.75, 37.61), 150, "", null)
            repository.changeNotify("12", home.id, true)
            home to zones.addFrequentlyVisitedPlace("12", "Park", GeoPoint(55.70, 37.50), 150, "", null)
        }
        val screen = openFromTheMenu("12")
        val list = screen.requireView().findViewById<View>(R.id.recycler)
        waitFor("the child's zones in the list") { list.texts().containsAll(listOf(home.name, park.name)) }

        // As the add screen hands its new zone back.
        screen.parentFragmentManager.setFragmentResult("SafeZoneAddResult", bundleOf("safe_zone_id" to park.id))
        waitFor("the prepaywall") { screen.requireActivity().supportFragmentManager.all().any { it is PrepaywallFragment } }
    }

    /**
     * A suggestion's row whose switch was checked, then reused for another suggestion (the list scrolled): its reset
     * asks to add no place, so the add is asked once, for the suggestion checked.
     */
    @Test
    fun aReusedSuggestionRowAsksToAddOnlyTheSuggestionChecked() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val asked = mutableListOf<NotificationSoundType>()
        val adapter = PlacesAdapter(activity.lifecycle, {}, { _, _ -> }, { asked += it.placeType }, {}, {}, {})
        adapter.submitList(listOf(NotificationSoundType.HOME, NotificationSoundType.SCHOOL).map {
            SafeZoneState.SuggestedSafeZoneState(it, it.name, GeoPoint(55.75, 37.61))
        })
        val row = adapter.createViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
        adapter.bindViewHolder(row, 0)
        row.itemView.performClick()
        adapter.bindViewHolder(row, 1)
        assertEquals(listOf(NotificationSoundType.HOME), asked)
    }

    private fun View.all(id: Int): List<View> = when {
        this.id == id -> listOf(this)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(id) }
        else -> emptyList()
    }

    /**
     * The places the child's phone stayed at twice (frequently visited places) each have a delete button: it asks
     * first and, confirmed, the backend offers the place no more. A delete that fails (the backend gone) shows the
     * error popup, whose action tries the delete again and whose close button only closes it.
     */
    @Test
    fun aFrequentlyVisitedPlaceIsDeletedOnceConfirmedAndAFailedDeleteCanBeTriedAgain() {
        runBlocking(Dispatchers.IO) { zones.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.70, 37.50), 150, "", null) }
        listOf(55.75, 55.76, 55.75, 55.76).forEachIndexed { i, latitude ->
            MapsEndpoints.of(backend.server).childReported(token, "12", MapsEndpoints.Point(latitude, 37.61, 1_700_000_000_000 + i * 60_000L, "still"))
        }
        val repository = KoinJavaComponent.get<PlacesRepository>(PlacesRepository::class.java)
        fun stopPlaces() = runBlocking(Dispatchers.IO) { repository.getPlaces("12", PlacesRepository.FetchStrategy.FORCE) }
            .filterIsInstance<FeatureSource.FeatureRecord>()
        val screen = openFromTheMenu("12")
        val host = screen.requireActivity().supportFragmentManager
        fun deleteOne() {
            lateinit var button: View
            waitFor("a frequently visited place") {
                screen.requireView().findViewById<View>(R.id.recycler).all(R.id.deleteButton).firstOrNull()?.also { button = it } != null
            }
            button.performClick()
            lateinit var dialog: DeleteFrequentlyVisitedPlaceDialogFragment
            waitFor("the delete dialog") {
                host.all().filterIsInstance<DeleteFrequentlyVisitedPlaceDialogFragment>().singleOrNull()?.also { dialog = it } != null
            }
            dialog.requireView().findViewById<View>(R.id.deleteButton).performClick()
        }
        deleteOne()
        waitFor("one place left at the backend") { stopPlaces().size == 1 }

        backend.server.close()
        deleteOne()
        fun popups() = host.all().filterIsInstance<ErrorFullScreenPopup>()
        waitFor("the error popup") { popups().size == 1 }
        val first = popups().single()
        first.requireView().findViewById<View>(R.id.actionButton).performClick()
        waitFor("the delete tried again, failing again") { popups().singleOrNull()?.let { it !== first } == true }
        popups().single().requireView().findViewById<View>(R.id.closeButton).performClick()
        waitFor("the popup closed") { popups().isEmpty() }
    }
}
