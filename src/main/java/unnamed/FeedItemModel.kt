/*
 * Defines the closed set of entries a feed can hold, plus the value types those entries carry.
 * Entries with no data are data objects, and the rest are data classes compared by their fields.
 * Post puts its shared fields in one base constructor that each post kind fills. Because the
 * hierarchy is sealed, a when over FeedItemModel can list every entry without an else branch.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.util.Date
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.nordatra.routes.common.DayActivityType
import org.nordatra.routes.domain.model.PlaceEventModel

/**
 * Only the subclasses that extend FeedItemModel are feed entries. The nested classes without a
 * supertype (AverageStatistics, FunFact, PedometerDailyStatistics, LongestRoute, Places,
 * StatisticsHighlightApp, Article) are payload types only, so an exhaustive when over FeedItemModel
 * never needs branches for them.
 */
sealed class FeedItemModel {

    /**
     * Being a data object, this has a single instance with generated equals and a toString that
     * prints the type name.
     */
    data object OldPingo : FeedItemModel()

    data object Toggle : FeedItemModel()

    data class Banner(
        val name: String,
        val isBoy: Boolean,
        val isToggleVisible: Boolean,
        val todayRoutesCount: Int,
        val weekRoutesCount: Int,
    ) : FeedItemModel()

    /**
     * Equality of this entry comes from the generated data-class equals, so it holds exactly when
     * the wrapped state values are equal.
     */
    data class StatusCard(
        val state: StatusCardState
    ) : FeedItemModel()

    data class Menu2(
        val state: MenuState2
    ) : FeedItemModel()

    data class BigMenu(
        val state: BigMenuState
    ) : FeedItemModel()


    data class NoData(
        val name: String,
        val isBoy: Boolean
    ) : FeedItemModel()


    /**
     * Not a FeedItemModel; it reaches the feed only inside GeoReport.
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

    /**
     * Neither list is checked here for length, order or overlapping dates, and either may be
     * empty.
     */
    data class PedometerStatistics(
        val currentWeekStatistics: List<PedometerDailyStatistics>,
        val previousWeekStatistics: List<PedometerDailyStatistics>
    ) : FeedItemModel()

    /**
     * The raw string is kept next to the parsed fields, and nothing in this type ties the two
     * together. eventsCount is a separate value, not computed from the three event lists.
     */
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
    ) : FeedItemModel() {
        // topSpeedPoint is the only nullable point here, so a speed event can have a top speed
        // with no place recorded for it.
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

        // safeZone may be null here, whereas KnownPlace requires a SafeZone.
        data class PlaceEvent(
            val dateStart: Date,
            val dateEnd: Date,
            val location: GeoPoint2,
            val safeZone: FeatureSource.SafeZone?
        )
    }

    /**
     * The wrapped Route is itself a feed entry, so the same route value can appear both as its own
     * entry and inside a GeoReport.
     */
    data class LongestRoute(
        val kilometers: Float,
        val route: Route
    )

    /**
     * funFact and averageStatistics are always present, while longestRoute and places may be null
     * and must be checked before use.
     */
    data class GeoReport(
        val funFact: FunFact,
        val averageStatistics: AverageStatistics,
        val longestRoute: LongestRoute?,
        val places: Places?
    ) : FeedItemModel()

    data object GeoWidget : FeedItemModel()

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
    ) : FeedItemModel()

    data class History(
        val location: GeoPoint2,
        val isSubscribed: Boolean,
    ) : FeedItemModel()

    data class RouteCounter(
        val availableMoreTodayRouteCount: Int,
        val availableMoreWeekRouteCount: Int
    ) : FeedItemModel()

    /**
     * The id is a nullable Long, unlike Route and NoGeo, which use non-null String ids.
     */
    data class UnknownPlace(
        val id: Long?,
        val dateStart: Date,
        val dateEnd: Date,
        val isHaunt: Boolean,
        val location: GeoPoint2,
        val resolvedAddress: String?
    ) : FeedItemModel()

    data class KnownPlace(
        val dateStart: Date,
        val dateEnd: Date,
        val location: GeoPoint2,
        val safeZone: FeatureSource.SafeZone
    ) : FeedItemModel()

    data class NoGeo(
        val id: String,
        val lostGeo: Geo,
        val foundGeo: Geo,
        val raw: String,
    ) : FeedItemModel() {
        /**
         * Each subclass overrides point and passes the same value to the base constructor, so
         * reading point through Geo or through a subclass gives the same GeoPoint.
         */
        sealed class Geo(open val point: GeoPoint) {

            data class KnownGeo(override val point: GeoPoint, val safeZone: FeatureSource.SafeZone) : Geo(point)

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
    ) : FeedItemModel() {
        data class Item(
            val value: Float,
            val activityType: DayActivityType
        )
    }

    /**
     * appsCount is its own field, not the size of mostUsedApps. warning defaults to null, so
     * callers without a warning can leave it out.
     */
    data class TodayAppStatistics(
        val totalTimeSeconds: Int,
        val mostUsedApps: List<String>,
        val appsCount: Int,
        val warning: AppUsageWarning? = null
    ) : FeedItemModel()

    data class DateHeader(
        val date: Date
    ) : FeedItemModel()

    data class Event(
        val iconUrl: String,
        val title: String,
        val subtitle: String,
        val type: String?
    ) : FeedItemModel()

    data class StatisticsHighlight(
        val id: String,
        val title: String,
        val text: String?,
        val period: Int,
        val type: String,
        val apps: List<StatisticsHighlightApp>
    ) : FeedItemModel()

    data class StatisticsHighlightApp(
        @field:SerializedName("iconUrl")
        val iconUrl: String?,
        @field:SerializedName("name")
        val name: String
    )

    /**
     * Each subclass declares these as override constructor properties and hands them to this
     * constructor, so code that holds a Post can read them without knowing the kind.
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
    ) : FeedItemModel() {


        /**
         * isShown and tags come last with defaults of false and an empty list, so positional calls
         * can leave them out.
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

        /**
         * buttonTitle, link, buttonId and buttonType are all required, so an Action post cannot be
         * built without a complete button.
         */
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

    /**
     * This is a payload only and reaches the feed only through ArticleCarousel. readTime may be
     * null, while backgroundImage and action are required strings.
     */
    data class Article(
        val id: Int,
        val readTime: Int?,
        val title: String,
        val backgroundImage: String,
        val action: String,
    )

    /**
     * The list type allows an empty carousel, and nothing here rejects duplicate articles.
     */
    data class ArticleCarousel(
        val articles: List<Article>
    ) : FeedItemModel()

}
