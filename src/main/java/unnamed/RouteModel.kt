/*
 * Describes a route as either absent or timed data split into segments. Each segment has start and
 * finish places, track points, a center, a distance, an optional top speed and a movement type.
 */
package unnamed

import java.util.Date

sealed class RouteModel {
	data object NoData : RouteModel()

	data class Data(
		val id: String,
		val dateStart: Date,
		val dateEnd: Date,
		val isCanRate: Boolean,
		val totalDistance: Float,
		val eventsCount: Int,
		val isNormal: Boolean,
		val segments: List<RouteSegment>
	) : RouteModel()

	data class RouteSegment(
		val startPlace: PlaceEventModel,
		val finishPlace: PlaceEventModel,
		val locations: List<GeoPoint>,
		val center: GeoPoint,
		val distance: Int,
		val topSpeed: TopSpeed?,
		val type: SegmentType
	) {
		data class TopSpeed(
			val speed: Float,
			val point: GeoPoint,
			val date: Date
		)
	}

	enum class SegmentType {WALKING, IN_VEHICLE, NO_GEO}
}
