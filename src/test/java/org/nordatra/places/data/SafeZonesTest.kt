package org.nordatra.places.data

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.places.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.FeatureSource
import unnamed.GeoPoint
import unnamed.ListItem
import unnamed.NotificationSoundType
import unnamed.PlaceHistoryResponse
import unnamed.PlaceState
import unnamed.PlacesStarter.PlaceOrigin
import unnamed.PlacesRepository
import unnamed.PlacesStore
import unnamed.SafeZoneAddArgument
import unnamed.SafeZoneAddStateFactory
import unnamed.SafeZoneInteractor
import unnamed.SafeZoneProvider

/**
 * The safe zones a parent draws on the places screens and the stop places found from the child's
 * points, through the interactor and repository App's graph builds, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SafeZonesTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val token: String

    init {
        token = TodoRepositoryTest.signIn(server)
    }

    private val interactor = KoinJavaComponent.get<SafeZoneProvider>(SafeZoneProvider::class.java) as SafeZoneInteractor
    private val repository = KoinJavaComponent.get<PlacesRepository>(PlacesRepository::class.java)

    @Test
    fun aZoneIsCreatedListedRenamedSwitchedAndDeleted() = runBlocking(Dispatchers.IO) {
        val home = interactor.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.75, 37.61), 150, "Main st 1", null)
        interactor.addFrequentlyVisitedPlace("13", "School", GeoPoint(55.70, 37.50), 300, "", null)

        val listed = interactor.fetchPlaces("12", forceUpdate = true).single()
        assertEquals(listOf("Home", "Main st 1", 150), listOf(listed.name, listed.address, listed.radius))
        assertEquals(NotificationSoundType.DEFAULT, listed.iconCategory)
        assertFalse(listed.notify)
        // The name check ignores case and the spaces around the new name.
        assertTrue(interactor.isNameTaken("12", "  home "))
        assertFalse(interactor.isNameTaken("13", "Home"))

        interactor.update("12", home.id, "Grandma", GeoPoint(55.76, 37.62), 200, "Main st 2")
        interactor.updateSafeZone("12", home.id, true)
        val changed = interactor.getPlaceById(home.id)!!
        assertEquals(listOf("Grandma", "Main st 2", 200, true), listOf(changed.name, changed.address, changed.radius, changed.notify))

        interactor.delete("12", home.id, null)
        assertNull(interactor.getPlaceById(home.id))
        assertTrue(repository.getPlaces("12", PlacesRepository.FetchStrategy.FORCE).isEmpty())
        assertEquals(1, interactor.fetchPlaces("13", forceUpdate = false).size)
    }

    @Test
    fun stopPlacesComeFromTheChildsVisitsAndGoWhenTheyBecomeAZone() = runBlocking(Dispatchers.IO) {
        val maps = MapsEndpoints.of(server)
        // Two visits to one spot, one to another, and the way between them.
        listOf(55.7500 to 0L, 55.7600 to 60_000L, 55.7500 to 120_000L, 55.7700 to 180_000L).forEach { (latitude, time) ->
            maps.childReported(token, "12", MapsEndpoints.Point(latitude, 37.61, 1_700_000_000_000 + time, "still"))
        }
        val store = KoinJavaComponent.get<PlacesStore>(PlacesStore::class.java)

        val stop = repository.getPlaces("12", PlacesRepository.FetchStrategy.FORCE).filterIsInstance<FeatureSource.FeatureRecord>().single()
        assertEquals(2, stop.visitCount)
        assertEquals(55.75, stop.point.latitude, 1e-6)
        store.addPlace(stop.id)

        interactor.addFrequentlyVisitedPlace("12", "Park", stop.point, 100, "", stop.id)
        assertTrue(repository.getStopPlaces("12").isEmpty())
        assertFalse(stop.id in store.places)
        val again = repository.getPlaces("12", PlacesRepository.FetchStrategy.FORCE)
        assertEquals(listOf("Park"), again.map { (it as FeatureSource.SafeZone).name })
    }

    /**
     * The add-place screen opens with the child's zones from the backend around the new point; a frequently visited
     * place also gets the delete text for a boy and the time of the last visit, a chosen point keeps its type.
     */
    @Test
    fun theAddPlaceScreenStartsFromTheChildsZonesAndTheVisit() = runBlocking(Dispatchers.IO) {
        server.account(token)!!.children += JsonObject().apply {
            addProperty("childId", "12")
            addProperty("name", "Tim")
            addProperty("gender", "male")
        }
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        val children = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).apply { selectChild("12") }
        val resources = KoinJavaComponent.get<ResourcesProvider>(ResourcesProvider::class.java)
        val factory = SafeZoneAddStateFactory(
            resources,
            KoinJavaComponent.get(ChildrenInteractor::class.java),
            interactor,
            children,
            RuntimeEnvironment.getApplication(),
        )
        val home = interactor.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.75, 37.61), 150, "", null)

        val visitTime = Date()
        val visit = factory.create(
            SafeZoneAddArgument.FrequentlyVisited("12", PlaceOrigin.PUSH, 3, 55.70, 37.50, 7L),
            visitTime,
        ) as PlaceState.Data
        assertEquals(NotificationSoundType.FREQUENTLY_VISITED, visit.placeType)
        assertEquals(listOf(PlaceState.Data.Zone(home.id, "Home", GeoPoint(55.75, 37.61), 150)), visit.zones)
        assertEquals(resources.getQuantityString(R.plurals.frequently_visited_places_delete_dilaog_message_male, 3, 3, "Tim"), visit.deletePopupMessage)
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(visitTime)
        assertEquals(resources.getString(R.string.places_create_frequently_visited_place_subtitle, resources.getString(R.string.places_today), time), visit.lastVisitMessage)

        val chosen = factory.create(
            SafeZoneAddArgument.Place("12", PlaceOrigin.FIRST_HOME, NotificationSoundType.HOME, 55.70, 37.50),
            Date(),
        ) as PlaceState.Data
        assertEquals(listOf(NotificationSoundType.HOME, false, 100), listOf(chosen.placeType, chosen.isFrequentlyVisited, chosen.radius))
        assertNull(chosen.lastVisitMessage)
    }

    @Test
    fun aRefusedZoneFailsAndKeepsTheCache() = runBlocking(Dispatchers.IO) {
        val failure = runCatching { interactor.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.75, 37.61), 0, "", null) }
        assertTrue(failure.isFailure)
        assertTrue(interactor.fetchPlaces("12", forceUpdate = false).isEmpty())
        // Deleting an id the server does not hold throws its error text.
        assertEquals("No such place", runCatching { interactor.delete("12", 99, null) }.exceptionOrNull()?.message)
    }

    @Test
    fun aPlaceHistoryKeepsItsDaysAndSkipsItemsThatAreNoEvents() {
        val json = """{"error":0,"errorText":"","result":{"nextPage":{"to":1700000000},"feed":[
            {"date":"2024-05-02","items":[{"text":"Came home","icon":"https://icons/home.png"},{"kind":"banner"}]},
            {"date":"not a date","items":[]}]}}"""
        val response = GsonBuilder().create().fromJson(json, PlaceHistoryResponse::class.java)

        val (first, second) = response.result.feed
        assertEquals("Came home", (first.items.single() as ListItem.Event).title)
        assertEquals("https://icons/home.png", (first.items.single() as ListItem.Event).iconUrl)
        assertEquals(2024 - 1900, first.date!!.year)
        assertNull(second.date)
        assertEquals(1700000000L, response.result.nextPage!!.timestamp)
    }
}
