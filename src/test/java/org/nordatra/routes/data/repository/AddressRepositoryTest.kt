package org.nordatra.routes.data.repository

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import java.util.Date
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.data.model.TimelineItemDto
import org.nordatra.routes.domain.mapper.PlaceEventModelMapper
import org.nordatra.routes.domain.model.PlaceEventModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The routes' addresses from the reverse geocoder at the geo host of the settings (the backend
 * stand-in here): the whole line, its short form, and one request a point.
 */
@RunWith(RobolectricTestRunner::class)
class AddressRepositoryTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }

    init {
        stopTestKoin()
        (RuntimeEnvironment.getApplication() as App).initialize()
    }

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
    }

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
