package unnamed

import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.routes.domain.model.PlaceEventModel as FeedPlace
import org.robolectric.RobolectricTestRunner

/**
 * How the route screen cuts a route of the feed into its parts: at its stops and where the child's activity changed
 * (a walk, then a ride with its top speed), and, when no point of the route meets a stop, as one walk marked not
 * normal.
 */
@RunWith(RobolectricTestRunner::class)
class RouteModelMapperTest {

    private val mapper = RouteModelMapper(PlaceEventModelMapper(object : AddressResolver {
        override suspend fun resolveAddress(point: GeoPoint2) = AddressResult.AddressFromNetwork("Street 1")
    }))

    private fun at(minute: Int) = Date(1_800_000_000_000L + minute * 60_000L)
    private fun point(minute: Int, lat: Double, lon: Double) = GeoPoint(at(minute).time, lat, lon)

    private val a = point(0, 55.700, 37.600)
    private val walked = point(5, 55.702, 37.602)
    private val b = point(10, 55.704, 37.604)
    private val driven = point(15, 55.710, 37.620)
    private val c = point(20, 55.720, 37.640)
    private val home = FeatureSource.SafeZone(1, "Home", 100, NotificationSoundType.HOME, NotificationSoundType.HOME, 55.7, 37.6, "", true)

    private fun route(placeEvents: List<FeedItemModel.Route.PlaceEvent>) = FeedItemModel.Route(
        id = "101",
        dateStart = at(0),
        dateEnd = at(20),
        points = listOf(c, driven, b, walked, a),
        totalDistance = 3600f,
        walkingDistance = 600f,
        maxVelocity = 60f,
        startPlace = FeedPlace.UnknownPlaceEventModel(at(-30), at(0), a.location, null),
        finishPlace = FeedPlace.UnknownPlaceEventModel(at(20), at(60), c.location, null),
        eventsCount = 1,
        raw = "{}",
        placeEvents = placeEvents,
        speedEvents = listOf(
            FeedItemModel.Route.SpeedEvent(600, 5f, 800, 4f, a, b, "FOOT", null),
            FeedItemModel.Route.SpeedEvent(3000, 60f, 0, 40f, b, c, "VEHICLE", driven),
        ),
        withoutGeoEvents = emptyList(),
        isRated = false,
    )

    @Test
    fun aWalkThenARideAreTwoParts() {
        val model = runBlocking {
            mapper.map(
                route(
                    listOf(
                        FeedItemModel.Route.PlaceEvent(at(-30), at(0), a.location, home),
                        FeedItemModel.Route.PlaceEvent(at(20), at(60), c.location, null),
                    )
                )
            )
        }

        assertTrue(model.isNormal)
        assertTrue(model.isCanRate)
        assertEquals(listOf(RouteModel.SegmentType.WALKING, RouteModel.SegmentType.IN_VEHICLE), model.segments.map { it.type })
        val (walk, ride) = model.segments
        assertEquals("Home", (walk.startPlace as PlaceEventModel.KnownPlaceEventModel).safeZone.name)
        // The activity changed at b: the walk ends there and the ride starts there, at an address.
        assertEquals("Street 1", (walk.finishPlace as PlaceEventModel.UnknownPlaceEventModel).resolvedAddress)
        assertEquals(walk.finishPlace, ride.startPlace)
        assertEquals(listOf(a, walked, b).map { it.location }, walk.locations)
        assertEquals(600, walk.distance)
        assertNull(walk.topSpeed)
        assertEquals(60f, ride.topSpeed!!.speed)
        assertEquals(driven.location, ride.topSpeed!!.point)
    }

    @Test
    fun aRideOfTwoLegsKeepsItsTopSpeedWhereItWasReached() {
        val stops = listOf(FeedItemModel.Route.PlaceEvent(at(-30), at(0), a.location, home), FeedItemModel.Route.PlaceEvent(at(20), at(60), c.location, null))
        val legs = listOf(
            FeedItemModel.Route.SpeedEvent(1000, 80f, 0, 50f, a, b, "VEHICLE", walked),
            FeedItemModel.Route.SpeedEvent(2000, 60f, 0, 40f, b, c, "VEHICLE", driven),
        )
        val ride = runBlocking { mapper.map(route(stops).copy(speedEvents = legs)) }.segments.single()
        assertEquals(RouteModel.RouteSegment.TopSpeed(80f, walked.location, at(5)), ride.topSpeed)
    }

    @Test
    fun aRouteThatMeetsNoStopIsOneWalkNotNormal() {
        val far = GeoPoint(56.5, 38.5)
        val model = runBlocking {
            mapper.map(
                route(
                    listOf(
                        FeedItemModel.Route.PlaceEvent(at(-30), at(0), far, home),
                        FeedItemModel.Route.PlaceEvent(at(20), at(60), far, null),
                    )
                )
            )
        }

        assertFalse(model.isNormal)
        assertEquals(listOf(RouteModel.SegmentType.WALKING), model.segments.map { it.type })
        assertEquals(5, model.segments.single().locations.size)
    }
}
