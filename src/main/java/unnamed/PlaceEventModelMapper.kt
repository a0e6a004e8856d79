package unnamed

import org.nordatra.routes.common.PlacePinType
import org.nordatra.routes.common.SafeZone as RouteSafeZone
import org.nordatra.routes.domain.model.PlaceEventModel

/**
 * The feed's route cards' place events as the route screens show them: a place inside a safe zone
 * is known by the zone, any other is labelled by its address (null when the geocoder finds none).
 */
class PlaceEventModelMapper(private val addressResolver: AddressResolver) {

    suspend fun map(placeEvent: CardContent.RouteContent.Context.Events.PlaceEvent): PlaceEventModel {
        val location = GeoPoint2(placeEvent.point.latitude, placeEvent.point.longitude)
        val zone = placeEvent.safeZone
        return if (zone == null) {
            PlaceEventModel.UnknownPlaceEventModel(
                placeEvent.tsStart,
                placeEvent.tsEnd,
                location,
                runCatching { addressResolver.resolveAddress(location).address }.getOrNull()
            )
        } else {
            PlaceEventModel.KnownPlaceEventModel(
                placeEvent.tsStart,
                placeEvent.tsEnd,
                location,
                RouteSafeZone(
                    id = zone.id,
                    name = zone.name,
                    radius = zone.radius,
                    pinType = PlacePinType.map(zone.subtype),
                    nameCategory = zone.type
                )
            )
        }
    }

    /** A place event of the feed's route: known by its zone, else by the address of its point. */
    suspend fun mapPlaceEvent(placeEvent: FeedItemModel.Route.PlaceEvent): unnamed.PlaceEventModel {
        val zone = placeEvent.safeZone
        return if (zone == null) {
            unnamed.PlaceEventModel.UnknownPlaceEventModel(
                placeEvent.dateStart,
                placeEvent.dateEnd,
                placeEvent.location,
                runCatching { addressResolver.resolveAddress(placeEvent.location).address }.getOrNull()
            )
        } else {
            unnamed.PlaceEventModel.KnownPlaceEventModel(placeEvent.dateStart, placeEvent.dateEnd, placeEvent.location, zone)
        }
    }

    /** Where a child lost or found the signal, at the time of that point. */
    suspend fun mapGeoPoint(geo: FeedItemModel.NoGeo.Geo): unnamed.PlaceEventModel {
        val date = java.util.Date(geo.point.timestamp)
        val location = geo.point.location
        return when (geo) {
            is FeedItemModel.NoGeo.Geo.KnownGeo ->
                unnamed.PlaceEventModel.KnownPlaceEventModel(date, date, location, geo.safeZone)
            is FeedItemModel.NoGeo.Geo.UnknownGeo ->
                unnamed.PlaceEventModel.UnknownPlaceEventModel(
                    date,
                    date,
                    location,
                    geo.resolvedAddress ?: runCatching { addressResolver.resolveAddress(location).address }.getOrNull()
                )
        }
    }
}
