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
}
