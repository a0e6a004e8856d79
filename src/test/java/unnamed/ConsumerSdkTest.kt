package unnamed

import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.RobolectricTestRunner

/**
 * The geo consumer SDK as App sets it (ConsumerRegistry.initialize) under the map's streams: once the parent's
 * consumer is activated, the child's room holds its geo UUID, its location comes over the geo socket at the point
 * its phone reported, and its state is the child standing there (out of every safe zone, not in a vehicle).
 */
@RunWith(RobolectricTestRunner::class)
class ConsumerSdkTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    @Test
    fun aChildsReportedPointIsItsLocationAndItStandsThere() {
        val token = TodoRepositoryTest.signIn(server)
        server.account(token)!!.children.add(JsonObject().apply {
            addProperty("childId", CHILD)
            addProperty("status", "approved")
            addProperty("name", "Anna")
            addProperty("deviceType", "android")
        })
        MapsEndpoints.of(server).childReported(token, CHILD, MapsEndpoints.Point(55.751, 37.618, System.currentTimeMillis(), "walk"))
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()

        val seen = Collections.synchronizedList(mutableListOf<Any>())
        val subscriptions = CompositeDisposable(
            KoinJavaComponent.get<ChildLocationsProvider>(ChildLocationsProvider::class.java).observeLocation(CHILD)
                .subscribe({ seen += it }, { seen += it }),
            KoinJavaComponent.get<ChildStateProvider>(ChildStateProvider::class.java).observeChildState(CHILD)
                .subscribe({ seen += it }, { seen += it }),
        )
        try {
            waitFor("the child's location and state") {
                seen.any { it is ChildLocationModel.Geo } && seen.any { it is LocationState.Stay }
            }
        } catch (e: AssertionError) {
            throw AssertionError("seen: $seen", e)
        } finally {
            subscriptions.dispose()
        }
        val location = seen.filterIsInstance<ChildLocationModel.Geo>().first()
        assertEquals(listOf(55.751, 37.618), listOf(location.lastLatitude, location.lastLongitude))
        val state = seen.filterIsInstance<LocationState.Stay>().first()
        assertEquals(listOf(55.751, 37.618), listOf(state.latitude, state.longitude))
    }

    private companion object {
        const val CHILD = "5150"
    }
}
