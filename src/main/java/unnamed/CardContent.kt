package unnamed

import java.util.Date

/**
 * Sealed, so a `when` over CardContent can be exhaustive without an else branch. Adding a subclass
 * breaks every such `when` until it handles the new case.
 */
sealed class CardContent {

    data class Header(val date: Date) : CardContent()

    data class ArticleCarouselContent(
        @n6b("items")
        val items: List<ArticleItem>
    ) : CardContent()

    data class RouteContent(
        @n6b("id")
        val id: String,

        @n6b("tsStart")
        val tsStart: Date,
        @n6b("tsEnd")
        val tsEnd: Date,

        @n6b("points")
        val points: List<RoutePoint>,

        @n6b("context")
        val context: Context
    ) : CardContent() {
        data class Context(
            @n6b("totalDistance")
            val totalDistance: Float,
            @n6b("walkingDistance")
            val walkingDistance: Float,
            @n6b("maxVelocity")
            val maxVelocity: Float,
            @n6b("events")
            val events: Events
        ) {
            data class Events(
                @n6b("placeEvents")
                val placeEvents: List<PlaceEvent>,
                @n6b("speedEvents")
                val speedEvents: List<SpeedEvent>,
                @n6b("withoutGeoEvents")
                val withoutGeoEvents: List<WithoutGeoEvent>,
            ) {
                data class PlaceEvent(
                    @n6b("tsStart")
                    val tsStart: Date,
                    @n6b("tsEnd")
                    val tsEnd: Date,

                    @n6b("point")
                    val point: LatLngPoint,
                    @n6b("safeZone")
                    val safeZone: SafeZone?
                )

                data class SpeedEvent(
                    @n6b("distance")
                    val distance: Int,
                    @n6b("topSpeed")
                    val topSpeed: Float,
                    @n6b("steps")
                    val steps: Int,
                    @n6b("averageSpeed")
                    val averageSpeed: Float,
                    @n6b("movingEvent")
                    val movingEvent: MovingEvent,
                    @n6b("activity")
                    val activity: String,
                    @n6b("topSpeedPoint")
                    val topSpeedPoint: RoutePoint?
                ) {
                    data class MovingEvent(
                        @n6b("startMoving")
                        val startMoving: RoutePoint,
                        @n6b("endMoving")
                        val endMoving: RoutePoint
                    )
                }

                data class WithoutGeoEvent(
                    @n6b("tsStart")
                    val tsStart: Date,
                    @n6b("tsEnd")
                    val tsEnd: Date,

                    @n6b("lostGeo")
                    val lostGeo: GeoPoint,
                    @n6b("foundGeo")
                    val foundGeo: GeoPoint
                ) {
                    data class GeoPoint(
                        @n6b("point")
                        val point: LatLngPoint
                    ) {
                        /**
                         * Replaces the generated toString, so "Geo(point=…)" is printed with the
                         * same prefix as LostFoundContent.GeoInfo. Log lines do not show which of
                         * the two printed them.
                         */
                        override fun toString(): String =
                            "Geo(point=$point)"
                    }
                }
            }
        }
    }

    /**
     * placeId is nullable while point and both timestamps are required.
     */
    data class PlaceContent(
        @n6b("placeId")
        val placeId: Long?,
        @n6b("tsStart")
        val tsStart: Date,
        @n6b("tsEnd")
        val tsEnd: Date,

        @n6b("point")
        val point: LatLngPoint,
        @n6b("isHauntPlace")
        val isHauntPlace: Boolean,
        @n6b("safeZone")
        val safeZone: SafeZone?
    ) : CardContent()

    data class EventContent(
        @n6b("iconUrl")
        val iconUrl: String,
        @n6b("title")
        val title: String,
        @n6b("subtitle")
        val subtitle: String,
        @n6b("type")
        val type: String?
    ) : CardContent() {

    }

    /**
     * Not a data class, so equals and hashCode compare identity and two quotas with equal counts
     * are unequal. The same holds for RoutesContent, RouteCounts, LostFoundContent and
     * PaidContent.
     */
    class RouteQuota : CardContent() {
        /**
         * The key says "availableMore…" while the property drops "More". Renaming the property
         * leaves the key unchanged.
         */
        @n6b("availableMoreTodayRouteCount")
        val availableTodayRouteCount = 0

        @n6b("availableMoreWeekRouteCount")
        val availableWeekRouteCount = 0
    }

    class RoutesContent(
        @n6b("routes")
        val routes: RouteCounts,

        @n6b("withToggle")
        val withToggle: Boolean,
    ) : CardContent() {
        class RouteCounts(
            @n6b("todayCount")
            val todayCount: Int,
            @n6b("weekCount")
            val weekCount: Int
        )
    }

    /**
     * A single shared instance: equality is identity and toString gives "ToggleContent".
     */
    data object ToggleContent : CardContent()

    /**
     * The property routeId is stored under the key "id", the same key RouteContent uses for its
     * id.
     */
    class LostFoundContent(
        @n6b("id")
        val routeId: String,

        @n6b("tsStart")
        val tsStart: Date,
        @n6b("tsEnd")
        val tsEnd: Date,

        @n6b("lostGeo")
        val lostGeo: GeoInfo,
        @n6b("foundGeo")
        val foundGeo: GeoInfo
    ) : CardContent() {
        data class GeoInfo(
            @n6b("point")
            val point: LatLngPoint,
            @n6b("safeZone")
            val safeZone: SafeZone?
        ) {
            /**
             * Only toString is overridden. The generated equals, hashCode and copy still cover
             * both fields.
             */
            override fun toString(): String = "Geo(point=$point, safeZone=$safeZone)"
        }
    }

    /**
     * The key "calls" feeds callsCount, so the property name and the key differ.
     */
    data class Whitelist(
        @n6b("calls")
        val callsCount: Int
    ) : CardContent()

    /**
     * The keys "totalTime", "mostUsed" and "applicationsCount" differ from their property names.
     */
    data class AppStatistics(
        @n6b("totalTime")
        val totalTimeSeconds: Int,
        @n6b("mostUsed")
        val mostUsedApps: List<String>,
        @n6b("applicationsCount")
        val totalAppsCount: Int
    ) : CardContent()

    class PaidContent(
        @n6b("isPaid")
        val paid: Boolean
    ) : CardContent()

    data class StatisticsHighlight(
        @n6b("id")
        val id: Long,

        @n6b("title")
        val title: String,
        @n6b("text")
        val text: String?,
        @n6b("period")
        val period: Int,
        @n6b("type")
        val type: String,
        @n6b("applications")
        val apps: List<StatisticsHighlightApp>
    ) : CardContent() {
        data class StatisticsHighlightApp(
            @n6b("iconUrl")
            val iconUrl: String?,
            @n6b("name")
            val name: String
        )
    }

    data class PedometerStatistics(
        @n6b("currentWeek")
        val currentWeek: List<PedometerDailyStatistics>,
        @n6b("previousWeek")
        val previousWeek: List<PedometerDailyStatistics>
    ) : CardContent() {
        data class PedometerDailyStatistics(
            @n6b("date")
            val date: Date,
            @n6b("stepCount")
            val stepCount: Int
        )
    }

    data class ContextContent(
        @n6b("totalDistance")
        val totalDistance: Float,
        @n6b("walkingDistance")
        val walkingDistance: Float,
        @n6b("maxVelocity")
        val maxVelocity: Float,
        @n6b("placeCount")
        val placeCount: Int
    ) : CardContent()
}
