/*
 * Defines the closed set of entries a feed screen can show, each variant carrying display-ready
 * data such as formatted strings, spans, bitmaps and resource ids rather than raw models. Several
 * variants override the generated equals and hashCode so that items count as equal when only a
 * subset of their fields match. Any caller that compares old and new items by equality will
 * therefore treat changes in the ignored fields as no change. Nested sealed interfaces split a
 * block into an Empty form and a filled form that share a title. ShortContentBase fixes a
 * ContentType for each short-content variant through its constructor.
 */
package unnamed

import android.graphics.Bitmap
import android.text.SpannableString
import android.text.SpannedString
import java.util.Date
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.nordatra.pedometer.parent.impl.PedometerState

/**
 * Because the class is sealed, every `when` over FeedItem that is used as an expression must list
 * all variants, so adding a subclass forces each such `when` to be updated.
 */
sealed class FeedItem {

    /**
     * Groups four report blocks; the route and places blocks may each be their Empty form, which
     * carries only a title.
     */
    data class GeoReport(
        val funFact: FunFact,
        val averageStatistics: AverageStatistics,
        val longestRoute: LongestRouteBlock,
        val places: PlacesBlock,
    ) : FeedItem() {
        data class FunFact(
            val title: String,
            val subtitle: String,
            val imageRes: Int,
            val type: FunFactType,
            val backgroundRes: Int,
        )

        data class AverageStatistics(
            val title: String,
            val subtitle: SpannableString,
            val imageRes: Int,
        ) {
            // The spannable subtitle is compared and hashed by its text only.
            override fun equals(other: Any?): Boolean {
                // The identity check lets an item compare equal to itself cheaply before any field
                // is read.
                if (this === other) return true
                // The data class is final, so this check only passes for another
                // AverageStatistics, which makes the cast below safe.
                if (javaClass != other?.javaClass) return false

                other as AverageStatistics

                if (title != other.title) return false
                // Two subtitles with the same characters but different spans, such as a changed
                // colour or weight, compare equal, so a change in styling alone is not seen.
                if (subtitle.toString() != other.subtitle.toString()) return false
                if (imageRes != other.imageRes) return false

                return true
            }

            override fun hashCode(): Int {
                // The hash uses the same three inputs as equals, so equal items always hash alike;
                // it is computed as (31 × title hash + text hash) × 31 + imageRes.
                var result = title.hashCode()
                result = 31 * result + subtitle.toString().hashCode()
                result = 31 * result + imageRes
                return result
            }
        }

        /**
         * Putting the title on the interface lets a caller show the heading without checking which
         * variant it holds.
         */
        sealed interface LongestRouteBlock {
            val title: String

            data class Empty(
                override val title: String,
            ) : LongestRouteBlock

            /**
             * This type keeps the generated equality, so every field, including the point list
             * compared element by element, takes part.
             */
            data class LongestRoute(
                override val title: String,
                val routeId: String,
                val raw: String,
                val points: List<GeoPoint2>,
                val isStartAndFinishSamePoint: Boolean,
                val isStartMarkerVisible: Boolean,
                val startPin: Bitmap,
                val finishPin: Bitmap,
                val hasLicense: Boolean,
            ) : LongestRouteBlock
        }

        sealed interface PlacesBlock {
            val title: String

            data class Empty(
                override val title: String,
            ) : PlacesBlock


            /**
             * The visit count arrives as a preformatted String, and the address may be null.
             */
            data class Places(
                override val title: String,
                val visitCount: String,
                val location: GeoPoint2,
                val address: String?,
            ) : PlacesBlock
        }
    }

    /**
     * The headerVisible flag travels with the article list so that one item decides both the
     * carousel content and its heading.
     */
    data class ArticleCarousel(
        val articles: List<Article>,
        val headerVisible: Boolean,
    ) : FeedItem() {
        data class Article(
            val id: Int,
            val readTimeFormatted: String?,
            val title: String,
            val backgroundImage: String,
            val action: String,
        )
    }

    /**
     * The today and week route counts are plain integers here; any formatting is done by the
     * caller.
     */
    data class Banner(
        val childName: String,
        val isBoy: Boolean,
        val isToggleVisible: Boolean,
        val todayRoutesCount: Int,
        val weekRoutesCount: Int,
    ) : FeedItem()

    data class BigMenu(
        val state: BigMenuState,
    ) : FeedItem()

    data class DayActivity(
        val name: String,
        val isBoy: Boolean,
        val showNoDataInfo: Boolean,
        val activities: List<Item>,
        val isHasLicense: Boolean,
    ) : FeedItem() {
        /**
         * The value is held twice, as display text and as a Float, and only the Float takes part
         * in equality.
         */
        data class Item(
            val valueText: CharSequence,
            val valueFloat: Float,
            val text: String,
        ) {
            // The value text is left out of equality and hashing.
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Item

                // Floats typed as Float compare by IEEE rules here, so an item whose valueFloat is
                // NaN equals only itself, through the identity check above.
                if (valueFloat != other.valueFloat) return false
                if (text != other.text) return false

                return true
            }

            override fun hashCode(): Int {
                // The hash combines only valueFloat and text, the two fields that equals reads.
                var result = valueFloat.hashCode()
                result = 31 * result + text.hashCode()
                return result
            }
        }
    }

    /**
     * The single flag lets one error item show either the retry prompt or its in-progress state.
     */
    data class Error(
        val isRetryInProgress: Boolean,
    ) : FeedItem()

    data class Event(
        val iconUrl: String,
        val title: String,
        val subtitle: String,
        val type: String?,
    ) : FeedItem()

    /**
     * As a data object it has exactly one instance with no state, so all GeoWidget items are
     * equal.
     */
    data object GeoWidget : FeedItem()

    /**
     * Equality compares the Date by its millisecond value, together with the text.
     */
    data class Header(
        val date: Date,
        val text: String,
    ) : FeedItem()

    data class History(
        val location: GeoPoint2,
        val isSubscribed: Boolean,
    ) : FeedItem()

    /**
     * Declares the fields shared by all three short-content variants, so a caller can read the id,
     * likes or source without knowing the variant.
     */
    sealed interface ShortContent {
        val id: Int
        val title: String
        val body: String?
        val likes: Int
        val isLiked: Boolean
        val source: String?
        val sourceUrl: String?
    }

    /**
     * The type is a constructor property of the base, not of each data class, so it is left out of
     * the generated equals, hashCode and copy and always follows the subclass: TEXT, POLL or
     * BUTTON.
     */
    sealed class ShortContentBase(
        val type: ContentType,
    ) : FeedItem(), ShortContent {
        data class ShortContentText(
            override val id: Int,
            override val title: String,
            override val body: String?,
            override val likes: Int,
            override val isLiked: Boolean,
            override val source: String?,
            override val sourceUrl: String?,
        ) : ShortContentBase(ContentType.TEXT)

        /**
         * Adds the emoji choices, an optional response text and a selection flag to the shared
         * fields.
         */
        data class ShortContentEmoji(
            override val id: Int,
            override val title: String,
            override val body: String?,
            override val likes: Int,
            override val isLiked: Boolean,
            override val source: String?,
            override val sourceUrl: String?,
            val emojis: List<String>,
            val responseText: String?,
            val isSelected: Boolean,
        ) : ShortContentBase(ContentType.POLL)

        /**
         * Adds button data to the shared fields; buttonType and buttonId travel together with the
         * link.
         */
        data class ShortContentAction(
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
        ) : ShortContentBase(ContentType.BUTTON)
    }

    /**
     * The interval arrives preformatted, and icon is a plain Int.
     */
    data class KnownPlace(
        val id: Long,
        val name: String,
        val icon: Int,
        val interval: String,
        val areNotificationsTurnedOn: Boolean,
    ) : FeedItem()

    /**
     * A stateless data object, so every Loader item is the same instance.
     */
    data object Loader : FeedItem()

    data class Menu(
        val state: MenuState2,
    ) : FeedItem()

    data class NoData(
        val childName: String,
        val isBoy: Boolean,
    ) : FeedItem()

    /**
     * Carries the same route-drawing fields as Route, but without distance, event count or
     * velocity.
     */
    data class NoGeo(
        val id: String,
        val time: SpannedString,
        val address: String?,
        val startPin: Bitmap,
        val isStartNotified: Boolean,
        val finishPin: Bitmap,
        val isFinishNotified: Boolean,
        val points: List<GeoPoint2>,
        val raw: String,
        val isHasLicense: Boolean,
        val isStartAndFinishSamePoint: Boolean,
        val isStartMarkerVisible: Boolean,
    ) : FeedItem() {
        // Equality uses only the id, address, license and notification flags.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as NoGeo

            // Changes to points, pins, time, raw or the marker flags keep two items equal, so
            // comparisons treat them as unchanged.
            if (id != other.id) return false
            if (address != other.address) return false
            if (isHasLicense != other.isHasLicense) return false
            if (isStartNotified != other.isStartNotified) return false
            if (isFinishNotified != other.isFinishNotified) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            // A null address adds 0 to the hash, matching equals, which treats two null addresses
            // as equal.
            result = 31 * result + (address?.hashCode() ?: 0)
            result = 31 * result + isHasLicense.hashCode()
            result = 31 * result + isStartNotified.hashCode()
            result = 31 * result + isFinishNotified.hashCode()
            return result
        }
    }

    data class PedometerStatistics(
        val pedometerState: PedometerState,
    ) : FeedItem()

    /**
     * Extends the NoGeo field set with distance, eventsCount and velocity fields.
     */
    data class Route(
        val id: String,
        val time: SpannedString,
        val address: String?,
        val startPin: Bitmap,
        val isStartNotified: Boolean,
        val finishPin: Bitmap,
        val isFinishNotified: Boolean,
        val points: List<GeoPoint2>,
        val raw: String,
        val isHasLicense: Boolean,
        val isStartAndFinishSamePoint: Boolean,
        val isStartMarkerVisible: Boolean,
        val distance: String,
        val eventsCount: Int,
        val isVelocityVisible: Boolean,
        val maxVelocity: String,
    ) : FeedItem() {
        // Equality uses only the id, address, license and notification flags.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Route

            // The added distance, eventsCount, isVelocityVisible and maxVelocity fields are also
            // ignored, so an update to them alone leaves the item equal.
            if (id != other.id) return false
            if (address != other.address) return false
            if (isHasLicense != other.isHasLicense) return false
            if (isStartNotified != other.isStartNotified) return false
            if (isFinishNotified != other.isFinishNotified) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + (address?.hashCode() ?: 0)
            result = 31 * result + isHasLicense.hashCode()
            result = 31 * result + isStartNotified.hashCode()
            result = 31 * result + isFinishNotified.hashCode()
            return result
        }
    }

    /**
     * Holds two counts of routes still available, one for today and one for the week.
     */
    data class RouteCounter(
        val availableMoreTodayRouteCount: Int,
        val availableMoreWeekRouteCount: Int,
    ) : FeedItem()

    /**
     * The apps list and daysPeriod arrive with the text, which may be null.
     */
    data class StatisticsHighlight(
        val id: String,
        val title: String,
        val text: String?,
        val daysPeriod: Int,
        val type: String,
        val apps: List<App>,
    ) : FeedItem() {
        data class App(
            val name: String,
            val iconUrl: String?,
        )
    }

    data class StatusCard(
        val state: StatusCardState,
    ) : FeedItem()

    /**
     * A stateless data object; one instance stands for every toggle item.
     */
    data object Toggle : FeedItem()

    /**
     * The appsCount field is passed separately and is not derived from the size of mostUsedApps
     * here.
     */
    data class TodayAppStatistics(
        val formattedTime: String,
        val mostUsedApps: List<String>,
        val appsCount: Int,
        val warning: AppUsageWarning?,
    ) : FeedItem()

    /**
     * The id may be null and is not compared, so two places with different ids but the same
     * address, interval and location are equal.
     */
    data class UnknownPlace(
        val id: Long?,
        val address: String?,
        val interval: String,
        val isHaunt: Boolean,
        val location: GeoPoint2,
        val markerPin: Bitmap,
    ) : FeedItem() {
        // Equality uses only the address, interval and location.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as UnknownPlace

            if (address != other.address) return false
            if (interval != other.interval) return false
            if (location != other.location) return false

            return true
        }

        override fun hashCode(): Int {
            // The hash starts from 0 when the address is null, in line with equals.
            var result = address?.hashCode() ?: 0
            result = 31 * result + interval.hashCode()
            result = 31 * result + location.hashCode()
            return result
        }
    }

    /**
     * Uses the generated equality over uid, callsCount and isButtonVisible.
     */
    data class Whitelist(
        val uid: String,
        val callsCount: Int,
        val isButtonVisible: Boolean,
    ) : FeedItem()

}
