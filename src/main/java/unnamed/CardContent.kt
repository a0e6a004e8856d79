/*
 * Models the closed set of payload variants a card can carry, most of them plain Gson-mapped
 * holders whose @SerializedName keys bind properties to JSON fields. Because the base class is
 * sealed, a when over CardContent can cover every variant without an else branch. RouteContent is
 * the deepest variant: route points plus a Context whose Events group place, speed and lost-signal
 * events. Header and ToggleContent carry no JSON keys.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.util.Date

sealed class CardContent {

    data class Header(val date: Date) : CardContent()

    data class ArticleCarouselContent(
        @SerializedName("items")
        val items: List<ArticleItem>
    ) : CardContent()

    /**
     * Route endpoints are Date values. How they are parsed depends on the Gson date settings used
     * to read this model.
     */
    data class RouteContent(
        @SerializedName("id")
        val id: String,

        @SerializedName("tsStart")
        val tsStart: Date,
        @SerializedName("tsEnd")
        val tsEnd: Date,

        @SerializedName("points")
        val points: List<RoutePoint>,

        @SerializedName("context")
        val context: Context
    ) : CardContent() {
        data class Context(
            @SerializedName("totalDistance")
            val totalDistance: Float,
            @SerializedName("walkingDistance")
            val walkingDistance: Float,
            @SerializedName("maxVelocity")
            val maxVelocity: Float,
            @SerializedName("events")
            val events: Events
        ) {
            /**
             * All three event lists are declared non-null, while the optional parts inside them
             * are marked nullable.
             */
            data class Events(
                @SerializedName("placeEvents")
                val placeEvents: List<PlaceEvent>,
                @SerializedName("speedEvents")
                val speedEvents: List<SpeedEvent>,
                @SerializedName("withoutGeoEvents")
                val withoutGeoEvents: List<WithoutGeoEvent>,
            ) {
                /**
                 * safeZone is nullable, so a place event may have no safe zone attached.
                 */
                data class PlaceEvent(
                    @SerializedName("tsStart")
                    val tsStart: Date,
                    @SerializedName("tsEnd")
                    val tsEnd: Date,

                    @SerializedName("point")
                    val point: LatLngPoint,
                    @SerializedName("safeZone")
                    val safeZone: SafeZone?
                )

                /**
                 * topSpeedPoint is the only nullable field here. The distance and steps fields are
                 * Int, while the speed fields are Float.
                 */
                data class SpeedEvent(
                    @SerializedName("distance")
                    val distance: Int,
                    @SerializedName("topSpeed")
                    val topSpeed: Float,
                    @SerializedName("steps")
                    val steps: Int,
                    @SerializedName("averageSpeed")
                    val averageSpeed: Float,
                    @SerializedName("movingEvent")
                    val movingEvent: MovingEvent,
                    @SerializedName("activity")
                    val activity: String,
                    @SerializedName("topSpeedPoint")
                    val topSpeedPoint: RoutePoint?
                ) {
                    data class MovingEvent(
                        @SerializedName("startMoving")
                        val startMoving: RoutePoint,
                        @SerializedName("endMoving")
                        val endMoving: RoutePoint
                    )
                }

                data class WithoutGeoEvent(
                    @SerializedName("tsStart")
                    val tsStart: Date,
                    @SerializedName("tsEnd")
                    val tsEnd: Date,

                    @SerializedName("lostGeo")
                    val lostGeo: GeoPoint,
                    @SerializedName("foundGeo")
                    val foundGeo: GeoPoint
                ) {
                    /**
                     * Wraps a single LatLngPoint.
                     */
                    data class GeoPoint(
                        @SerializedName("point")
                        val point: LatLngPoint
                    ) {
                        /**
                         * Overridden so the printed name reads "Geo" rather than the generated
                         * "GeoPoint". For example, it prints Geo(point=...).
                         */
                        override fun toString(): String =
                            "Geo(point=$point)"
                    }
                }
            }
        }
    }

    /**
     * placeId is nullable, so a place can appear without an identifier.
     */
    data class PlaceContent(
        @SerializedName("placeId")
        val placeId: Long?,
        @SerializedName("tsStart")
        val tsStart: Date,
        @SerializedName("tsEnd")
        val tsEnd: Date,

        @SerializedName("point")
        val point: LatLngPoint,
        @SerializedName("isHauntPlace")
        val isHauntPlace: Boolean,
        @SerializedName("safeZone")
        val safeZone: SafeZone?
    ) : CardContent()

    /**
     * type is the only nullable field here.
     */
    data class EventContent(
        @SerializedName("iconUrl")
        val iconUrl: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("subtitle")
        val subtitle: String,
        @SerializedName("type")
        val type: String?
    ) : CardContent() {

    }

    /**
     * Has no constructor parameters, so both counts start at 0 unless a deserializer writes the
     * backing fields directly. As a plain class, it compares by identity rather than by value.
     */
    class RouteQuota : CardContent() {
        /**
         * The JSON key "availableMoreTodayRouteCount" differs from the property name, so renaming
         * the property does not change what is read.
         */
        @SerializedName("availableMoreTodayRouteCount")
        val availableTodayRouteCount = 0

        @SerializedName("availableMoreWeekRouteCount")
        val availableWeekRouteCount = 0
    }

    /**
     * withToggle is carried as a separate flag next to the nested RouteCounts.
     */
    class RoutesContent(
        @SerializedName("routes")
        val routes: RouteCounts,

        @SerializedName("withToggle")
        val withToggle: Boolean,
    ) : CardContent() {
        /**
         * A plain class, so equals and toString are not generated.
         */
        class RouteCounts(
            @SerializedName("todayCount")
            val todayCount: Int,
            @SerializedName("weekCount")
            val weekCount: Int
        )
    }

    /**
     * A data object has exactly one instance, and its toString prints "ToggleContent".
     */
    data object ToggleContent : CardContent()

    /**
     * The JSON key "id" is exposed as routeId. As a plain class, it compares by identity.
     */
    class LostFoundContent(
        @SerializedName("id")
        val routeId: String,

        @SerializedName("tsStart")
        val tsStart: Date,
        @SerializedName("tsEnd")
        val tsEnd: Date,

        @SerializedName("lostGeo")
        val lostGeo: GeoInfo,
        @SerializedName("foundGeo")
        val foundGeo: GeoInfo
    ) : CardContent() {
        /**
         * Unlike WithoutGeoEvent.GeoPoint, this also carries an optional safeZone.
         */
        data class GeoInfo(
            @SerializedName("point")
            val point: LatLngPoint,
            @SerializedName("safeZone")
            val safeZone: SafeZone?
        ) {
            /**
             * Renamed in output. For example, it prints Geo(point=..., safeZone=null) when no zone
             * is present.
             */
            override fun toString(): String = "Geo(point=$point, safeZone=$safeZone)"
        }
    }

    /**
     * The JSON key "calls" is mapped to callsCount.
     */
    data class WhitelistContent(
        @SerializedName("calls")
        val callsCount: Int
    ) : CardContent()

    /**
     * The JSON keys totalTime, mostUsed and applicationsCount map to differently named properties.
     */
    data class AppStatistics(
        @SerializedName("totalTime")
        val totalTimeSeconds: Int,
        @SerializedName("mostUsed")
        val mostUsedApps: List<String>,
        @SerializedName("applicationsCount")
        val totalAppsCount: Int
    ) : CardContent()

    /**
     * The JSON key "isPaid" maps to paid.
     */
    class PaidContent(
        @SerializedName("isPaid")
        val paid: Boolean
    ) : CardContent()

    /**
     * Only text, among the top-level fields, is nullable. The JSON key "applications" is exposed
     * as apps.
     */
    data class StatisticsHighlight(
        @SerializedName("id")
        val id: Long,

        @SerializedName("title")
        val title: String,
        @SerializedName("text")
        val text: String?,
        @SerializedName("period")
        val period: Int,
        @SerializedName("type")
        val type: String,
        @SerializedName("applications")
        val apps: List<StatisticsHighlightApp>
    ) : CardContent() {
        /**
         * iconUrl is nullable, while name is required.
         */
        data class StatisticsHighlightApp(
            @SerializedName("iconUrl")
            val iconUrl: String?,
            @SerializedName("name")
            val name: String
        )
    }

    /**
     * Holds two separate daily lists, one for the current week and one for the previous week.
     */
    data class PedometerStatistics(
        @SerializedName("currentWeek")
        val currentWeek: List<PedometerDailyStatistics>,
        @SerializedName("previousWeek")
        val previousWeek: List<PedometerDailyStatistics>
    ) : CardContent() {
        data class PedometerDailyStatistics(
            @SerializedName("date")
            val date: Date,
            @SerializedName("stepCount")
            val stepCount: Int
        )
    }

    /**
     * Repeats the distance and velocity fields of RouteContent.Context and adds placeCount,
     * without any event lists.
     */
    data class ContextContent(
        @SerializedName("totalDistance")
        val totalDistance: Float,
        @SerializedName("walkingDistance")
        val walkingDistance: Float,
        @SerializedName("maxVelocity")
        val maxVelocity: Float,
        @SerializedName("placeCount")
        val placeCount: Int
    ) : CardContent()
}
