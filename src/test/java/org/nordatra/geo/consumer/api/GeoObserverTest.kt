package org.nordatra.geo.consumer.api

import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.geo.consumer.common.Source
import org.nordatra.geo.consumer.domain.model.LocationsModel
import org.robolectric.RobolectricTestRunner

/**
 * The geo consumer as App starts it (GeoConsumer.init with the app's URL provider) and the parent's sign-in activates
 * it: a child's observer asks the balancer for the child's socket server, opens the socket with the parent's token and
 * gets the points the child's phone reported, which then stay on the device as the child's last known location.
 */
@RunWith(RobolectricTestRunner::class)
class GeoObserverTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    @Test
    fun aChildsReportedPointComesOverTheSocketAndIsKeptOnTheDevice() {
        val token = TodoRepositoryTest.signIn(server)
        MapsEndpoints.of(server).childReported(token, CHILD, MapsEndpoints.Point(55.751, 37.618, 1_700_000_000_000, "walk"))
        val observer = GeoObserver.Builder(CHILD, "parent-device").build()

        val received = Collections.synchronizedList(mutableListOf<LocationsModel>())
        val subscription = observer.observeLocations().subscribe({ received += it }, {})
        try {
            waitFor("the child's location from the socket") { received.isNotEmpty() }
        } finally {
            subscription.dispose()
        }

        val point = received.first().coordinates.single()
        assertEquals(listOf(55.751, 37.618, 1_700_000_000_000L), listOf(point.latitude, point.longitude, point.date.time))
        assertEquals(received.first().coordinates, observer.getLastKnownLocation().subscribeOn(Schedulers.io()).blockingGet().coordinates)
    }

    @Test
    fun aStoredZeroPointCountsAsNoLocationAndReplacesTheEarlierPoints() {
        val observer = GeoObserver.Builder(CHILD, "parent-device").build()
        fun store(latitude: Double, longitude: Double) = observer.setLocation(LocationsModel(CHILD, Date(), Source.INNER,
            listOf(LocationsModel.Coordinate(Date(1_000), latitude, longitude, 5f, 0f, false, 0))))
            .subscribeOn(Schedulers.io()).blockingAwait()
        fun lastKnown() = observer.getLastKnownLocation().subscribeOn(Schedulers.io()).blockingGet()

        store(55.0, 37.0)
        assertEquals(55.0, lastKnown()!!.coordinates.single().latitude, 0.0)
        // Storing replaces the child's points (they go with the child's row); a lone zero point is no location.
        store(0.0, 0.0)
        assertNull(lastKnown())
    }

    private companion object {
        const val CHILD = "4242"
    }
}
