package org.nordatra.places.presentation.screen.places

import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.FrequentlyVisitedPlacesMapper
import unnamed.GeoPoint
import unnamed.NotificationSoundType
import unnamed.PlacesInteractor
import unnamed.SafeZoneInteractor
import unnamed.SafeZoneProvider
import unnamed.SafeZoneState

/**
 * The places list of screen 91 as its interactor builds it from what the backend stand-in holds of
 * the child: the zones, the stop places found from the child's points, the kinds of place still to
 * suggest, and the one-time start for a child with no place.
 */
@RunWith(RobolectricTestRunner::class)
class PlacesListTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val token: String

    init {
        token = TodoRepositoryTest.signIn(server)
        server.account(token)!!.children += JsonObject().apply {
            addProperty("childId", "12")
            addProperty("name", "Tim")
            addProperty("gender", "male")
        }
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
    }

    private fun interactor() =
        KoinJavaComponent.get<PlacesInteractor>(PlacesInteractor::class.java, null) { parametersOf("12") }

    @Test
    fun theListHoldsTheChildsZonesItsStopPlacesAndTheKindsStillToAdd() = runBlocking(Dispatchers.IO) {
        val zones = KoinJavaComponent.get<SafeZoneProvider>(SafeZoneProvider::class.java) as SafeZoneInteractor
        zones.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.70, 37.50), 150, "Main st 1", null)
        val maps = MapsEndpoints.of(server)
        listOf(55.7500 to 0L, 55.7600 to 60_000L, 55.7500 to 120_000L).forEach { (latitude, time) ->
            maps.childReported(token, "12", MapsEndpoints.Point(latitude, 37.61, 1_700_000_000_000 + time, "still"))
        }

        val model = interactor().observePlaces(Dispatchers.IO).last()

        assertEquals(listOf("Home"), model.existingSafeZones.map { it.safeZone.name })
        assertEquals(listOf(2), model.frequentlyVisitedPlaces.map { it.count })
        assertEquals("Tim", model.childName)
        assertTrue(model.isBoy)
        // A zone without the school's kind: the cloud offers the school, and home is no first start.
        assertTrue(model.noSchool)
        assertFalse(model.showAddHome)

        val items = FrequentlyVisitedPlacesMapper(KoinJavaComponent.get(org.nordatra.base.resourceProvider.ResourcesProvider::class.java), RuntimeEnvironment.getApplication())
            .buildItems(model)
        assertTrue(items.first() is SafeZoneState.VisitedPlacesSection)
        assertEquals("Main st 1", (items[1] as SafeZoneState.ExistingSafeZone).safeZone.address)
        assertEquals(SafeZoneState.AddMoreState, items.last())
    }

    @Test
    fun aChildWithoutPlacesGetsTheFirstHomeOnceAndTheCloudUntilClosed() = runBlocking(Dispatchers.IO) {
        val interactor = interactor()
        val first = interactor.observePlaces(Dispatchers.IO).toList()
        assertEquals(1, first.size)
        assertTrue(first.single().showAddHome)
        assertEquals(NotificationSoundType.HOME, first.single().suggestedSafeZones.first().placeType)

        interactor.onAddHomeShown()
        assertFalse(interactor.observePlaces(Dispatchers.IO).last().showAddHome)

        val zones = KoinJavaComponent.get<SafeZoneProvider>(SafeZoneProvider::class.java) as SafeZoneInteractor
        zones.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.70, 37.50), 150, "", null)
        interactor.hidePopupCloud()
        assertFalse(interactor.observePlaces(Dispatchers.IO).last().noSchool)
    }
}
