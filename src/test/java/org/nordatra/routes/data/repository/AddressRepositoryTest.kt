package org.nordatra.routes.data.repository

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import java.util.Date
import org.nordatra.app.AppWithBackend
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.data.model.TimelineItemDto
import org.nordatra.routes.domain.mapper.PlaceEventModelMapper
import org.nordatra.routes.domain.model.PlaceEventModel
import org.robolectric.RobolectricTestRunner

/**
 * The routes' addresses from the reverse geocoder at the geo host of the settings (the backend
 * stand-in here): the whole line, its short form, and one request a point.
 */
@RunWith(RobolectricTestRunner::class)
class AddressRepositoryTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    @Test
    fun aPointGetsItsAddressOnceAndItsShortForm() {
        val repository = KoinJavaComponent.get<AddressRepository>(AddressRepository::class.java)
        val point = MapLocation(55.75, -37.61)

        val address = repository.resolveSync(point)

        assertEquals("55.75000° N, 37.61000° W, Earth", address.address)
        assertEquals("55.75000° N, 37.61000° W", address.shortAddress)
        assertSame(address, repository.getAddress(point))
        assertSame(address, repository.resolveAsync(point).blockingGet())
        // A stop outside the child's zones is labelled by the short address resolved for it.
        val stop = PlaceEventModelMapper(repository).map(TimelineItemDto.Route.PlaceEvent(Date(0), Date(60_000), point, null))
        assertEquals("55.75000° N, 37.61000° W", (stop as PlaceEventModel.UnknownPlaceEventModel).resolvedAddress)

        // A point off the globe: the geocoder knows no address.
        assertNull(repository.resolveSync(MapLocation(95.0, 0.0)).shortAddress)
    }
}
