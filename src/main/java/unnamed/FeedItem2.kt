package unnamed

import java.util.Date
import org.nordatra.appusage.parent.warning.AppUsageWarning

/**
 * Only the subclasses that extend FeedItem2 are feed entries. The nested classes without a
 * supertype (AverageStatistics, FunFact, PedometerDailyStatistics, LongestRoute, Places,
 * StatisticsHighlightApp, Article) are payload types only, so an exhaustive when over FeedItem2
 * never needs branches for them.
 */
sealed class FeedItem2 {

    /**
     * As a data object this has a single instance, with generated equals, hashCode and toString,
     * so it compares equal to itself wherever it is produced.
     */
    data object OldPingo : FeedItem2()

    data object Toggle : FeedItem2()

    data class Banner(
        val name: String,
        val isBoy: Boolean,
        val isToggleVisible: Boolean,
        val todayRoutesCount: Int,
        val weekRoutesCount: Int,
    ) : FeedItem2()

    data class StatusCard(
        val state: ChildStatus
    ) : FeedItem2()

    data class Menu(
        val state: MenuState2
    ) : FeedItem2()

    data class BigMenu(
        val state: BigMenuState2
    ) : FeedItem2()


    data class NoData(
        val name: String,
        val isBoy: Boolean
    ) : FeedItem2()


    /**
     * Not a FeedItem2; it reaches the feed only inside GeoReport.
     */
    data class AverageStatistics(
        val type: FunFactType,
        val steps: Int,
        val kilometers: Float,
        val averageSteps: Float,
        val averageVehicle: Float,
        val isBoy: Boolean
    )

    data class FunFact(
        val type: FunFactType,
        val kilometers: Float,
        val steps: Int,
        val isBoy: Boolean
    )

    data class PedometerDailyStatistics(
        val date: Date,
        val stepCount: Int
    )

    data class PedometerStatistics(
        val currentWeekStatistics: List<PedometerDailyStatistics>,
        val previousWeekStatistics: List<PedometerDailyStatistics>
    ) : FeedItem2()

    data class Route(
        val id: String,
        val dateStart: Date,
        val dateEnd: Date,
        val points: List<GeoPoint>,
        val totalDistance: Float,
        val walkingDistance: Float,
        val maxVelocity: Float,
        val startPlace: PlaceEventModel,
        val finishPlace: PlaceEventModel,
        val eventsCount: Int,
        val raw: String,
        val placeEvents: List<PlaceEvent>,
        val speedEvents: List<SpeedEvent>,
        val withoutGeoEvents: List<WithoutGeoEvent>,
        val isRated: Boolean
    ) : FeedItem2() {
        data class SpeedEvent(
            val distance: Int,
            val topSpeed: Float,
            val steps: Int,
            val averageSpeed: Float,
            val startMoving: GeoPoint,
            val endMoving: GeoPoint,
            val activity: String,
            val topSpeedPoint: GeoPoint?
        )

        data class WithoutGeoEvent(
            val lostPoint: GeoPoint,
            val foundPoint: GeoPoint
        )

        data class PlaceEvent(
            val dateStart: Date,
            val dateEnd: Date,
            val location: GeoPoint2,
            val safeZone: SafeZone?
        )
    }

    data class LongestRoute(
        val kilometers: Float,
        val route: Route
    )

    /**
     * A report always carries a fun fact and averages, while longestRoute and places may be null
     * and need a null branch.
     */
    data class GeoReport(
        val funFact: FunFact,
        val averageStatistics: AverageStatistics,
        val longestRoute: LongestRoute?,
        val places: Places?
    ) : FeedItem2()

    data object GeoWidget : FeedItem2()

    data class Places(
        val count: Int,
        val isBoy: Boolean,
        val visitCount: Int,
        val location: GeoPoint2,
        val address: String?
    )

    data class Whitelist(
        val uid: String,
        val callsCount: Int
    ) : FeedItem2()

    data class History(
        val location: GeoPoint2,
        val isSubscribed: Boolean,
    ) : FeedItem2()

    data class RouteCounter(
        val availableMoreTodayRouteCount: Int,
        val availableMoreWeekRouteCount: Int
    ) : FeedItem2()

    /**
     * The id is nullable and the place has no safe zone, unlike KnownPlace, where safeZone is
     * required.
     */
    data class UnknownPlace(
        val id: Long?,
        val dateStart: Date,
        val dateEnd: Date,
        val isHaunt: Boolean,
        val location: GeoPoint2,
        val resolvedAddress: String?
    ) : FeedItem2()

    data class KnownPlace(
        val dateStart: Date,
        val dateEnd: Date,
        val location: GeoPoint2,
        val safeZone: SafeZone
    ) : FeedItem2()

    data class NoGeo(
        val id: String,
        val lostGeo: Geo,
        val foundGeo: Geo,
        val raw: String,
    ) : FeedItem2() {
        /**
         * Each subclass overrides point and passes the same value to the base constructor, so
         * reads through Geo or the subclass give one value. KnownGeo always has a zone, while
         * UnknownGeo may lack an address.
         */
        sealed class Geo(open val point: GeoPoint) {

            data class KnownGeo(override val point: GeoPoint, val safeZone: SafeZone) : Geo(point)

            data class UnknownGeo(
                override val point: GeoPoint,
                val resolvedAddress: String?
            ) : Geo(point)
        }
    }

    data class DayActivity(
        val name: String,
        val isBoy: Boolean,
        val isSubscribed: Boolean,
        val activities: List<Item>
    ) : FeedItem2() {
        data class Item(
            val value: Float,
            val activityType: ActivityKind
        )
    }

    data class TodayAppStatistics(
        val totalTimeSeconds: Int,
        val mostUsedApps: List<String>,
        val appsCount: Int,
        val warning: AppUsageWarning? = null
    ) : FeedItem2()

    data class DateHeader(
        val date: Date
    ) : FeedItem2()

    data class Event(
        val iconUrl: String,
        val title: String,
        val subtitle: String,
        val type: String?
    ) : FeedItem2()

    data class StatisticsHighlight(
        val id: String,
        val title: String,
        val text: String?,
        val period: Int,
        val type: String,
        val apps: List<StatisticsHighlightApp>
    ) : FeedItem2()

    data class StatisticsHighlightApp(
        @field:n6b("iconUrl")
        val iconUrl: String?,
        @field:n6b("name")
        val name: String
    )

    /**
     * Every subclass overrides all base properties and forwards them to this constructor, so
     * generated equals, copy and componentN cover them. A new Post property has to be added to
     * every subclass and to each super call.
     */
    sealed class Post(
        open val id: Int,
        open val title: String,
        open val body: String?,
        open val likes: Int,
        open val isLiked: Boolean,
        open val source: String?,
        open val sourceUrl: String?,
        open val isShown: Boolean,
        open val tags: List<String>,
    ) : FeedItem2() {


        /**
         * isShown defaults to false and tags to an empty list, so callers can omit both. The same
         * defaults apply to Text and Action.
         */
        data class Emoji(
            override val id: Int,
            override val title: String,
            override val body: String?,
            override val likes: Int,
            override val isLiked: Boolean,
            override val source: String?,
            override val sourceUrl: String?,
            val emojis: List<String>,
            val isSelected: Boolean,
            val responseText: String?,
            override val isShown: Boolean = false,
            override val tags: List<String> = emptyList()
        ) : Post(id, title, body, likes, isLiked, source, sourceUrl, isShown, tags)

        data class Text(
            override val id: Int,
            override val title: String,
            override val body: String?,
            override val likes: Int,
            override val isLiked: Boolean,
            override val source: String?,
            override val sourceUrl: String?,
            override val isShown: Boolean = false,
            override val tags: List<String> = emptyList()
        ) : Post(id, title, body, likes, isLiked, source, sourceUrl, isShown, tags)

        data class Action(
            override val id: Int,
            override val title: String,
            override val body: String?,
            override val likes: Int,
            override val isLiked: Boolean,
            override val source: String?,
            override val sourceUrl: String?,
            val buttonTitle: String,
            val link: String,
            val buttonId: Int,
            val buttonType: ButtonType,
            override val isShown: Boolean = false,
            override val tags: List<String> = emptyList()
        ) : Post(id, title, body, likes, isLiked, source, sourceUrl, isShown, tags)

    }

    data class Article(
        val id: Int,
        val readTime: Int?,
        val title: String,
        val backgroundImage: String,
        val action: String,
    )

    data class ArticleCarousel(
        val articles: List<Article>
    ) : FeedItem2()

}
