/*
 * Turns a date-ordered list of timeline domain models into display items for a timeline screen,
 * adding a date header whenever a place, no-geo or route entry starts on a new day. map walks the
 * list once and carries forward the date of the last header, and per-type builders format time
 * intervals, durations, route addresses and localized distances using the injected Context and
 * DistanceLocalizer. Pin bitmaps are rendered from vector resources and cached per PlacePinType in
 * a map that outlives single calls and is guarded by @Synchronized. computeHeading is a separate
 * bearing calculation that shares no state with the mapping.
 */
package org.nordatra.routes.presentation.screen.timeline

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannedString
import android.text.format.DateFormat
import android.text.style.TextAppearanceSpan
import androidx.core.graphics.drawable.toBitmap
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.DistanceLocalizer
import org.nordatra.routes.R
import org.nordatra.routes.common.DayActivityType
import org.nordatra.routes.common.PlacePinType
import org.nordatra.routes.domain.model.PlaceEventModel
import org.nordatra.routes.domain.model.TimelineItemModel
import org.nordatra.routes.presentation.screen.timeline.model.TimelineItem
import org.nordatra.uikit.extensions.dpToPx
import org.nordatra.utils.CalendarUtils

class TimelineItemMapper(
    private val context: Context,
    private val distanceLocalizer: DistanceLocalizer
) {

    /**
     * Built on first use with the default locale's best hour-minute pattern, so the locale is
     * fixed from then on for this instance; used for every interval string.
     */
    private val timeFormat by lazy {
        SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "HHmm"), Locale.getDefault())
    }

    /**
     * Weekday, day and month-name pattern, used only for headers of days other than today and
     * yesterday.
     */
    private val dateFormat by lazy {
        SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEEddMMMM"), Locale.getDefault())
    }

    /**
     * Holds only bitmaps that rendered successfully; entries are never removed while the mapper
     * lives.
     */
    private val bitmaps = HashMap<PlacePinType, Bitmap>()

    fun map(list: List<TimelineItemModel>): List<TimelineItem> {
        val result = ArrayList<TimelineItem>()
        // Epoch sentinel, so the first dated item normally falls on a different day and gets a
        // header.
        var linkDate = Date(0)
        // код подразумевает, что items отсортированы по date, поэтому в этой функции не делаем дополнительную сортировку
        list.forEach { item ->
            result.add(
                when (item) {
                    is TimelineItemModel.KnownPlace -> {
                        // The header is appended inside putHeaderIfNeed while the when argument is
                        // evaluated, before result.add runs, so it always lands directly above the
                        // item that opened the new day.
                        linkDate = putHeaderIfNeed(currentDate = linkDate, newDate = item.dateStart, result = result)
                        createKnownPlace(item)
                    }
                    is TimelineItemModel.UnknownPlace -> {
                        linkDate = putHeaderIfNeed(currentDate = linkDate, newDate = item.dateStart, result = result)
                        createUnknownPlace(item)
                    }
                    is TimelineItemModel.NoGeo -> {
                        // A no-geo gap is placed on the day when the location was lost, not when
                        // it was found.
                        linkDate = putHeaderIfNeed(
                            currentDate = linkDate,
                            newDate = item.lostGeo.point.date,
                            result = result
                        )
                        createNoGeo(item)
                    }
                    is TimelineItemModel.Route -> {
                        linkDate = putHeaderIfNeed(currentDate = linkDate, newDate = item.dateStart, result = result)
                        createRoute(item)
                    }
                    is TimelineItemModel.DayActivity -> {
                        // These three kinds skip putHeaderIfNeed, so they neither add a header nor
                        // move linkDate; the next dated item is compared against the last dated
                        // one.
                        createDayActivity(item)
                    }
                    is TimelineItemModel.Banner -> {
                        createBanner(item)
                    }
                    is TimelineItemModel.NoData -> {
                        createNoData(item)
                    }
                }
            )
        }

        return result
    }

    /**
     * Returns the date to carry forward: the unchanged currentDate when both dates fall on the
     * same day, otherwise newDate after a Header for it has been appended to result.
     */
    private fun putHeaderIfNeed(currentDate: Date, newDate: Date, result: MutableList<TimelineItem>): Date {
        val headerText = if (CalendarUtils.isSameDayWithTimeZone(currentDate, newDate)) {
            // This return leaves the whole function, so the same-day case adds nothing.
            return currentDate
        } else {
            when {
                CalendarUtils.isToday(newDate) -> context.getString(R.string.early_today)
                CalendarUtils.isYesterday(newDate) -> context.getString(R.string.childdetails_16)
                else -> dateFormat.format(newDate).replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(
                        Locale.getDefault()
                    ) else it.toString()
                }
            }
        }
        result.add(TimelineItem.Header(date = newDate, text = headerText))

        return newDate
    }

    private fun createKnownPlace(value: TimelineItemModel.KnownPlace) = TimelineItem.KnownPlace(
        title = value.safeZone.name,
        iconTapeRes = value.safeZone.iconCategory.iconTapeRes,
        interval = getFullInterval(value.dateStart, value.dateEnd)
    )

    private fun createUnknownPlace(value: TimelineItemModel.UnknownPlace) = TimelineItem.UnknownPlace(
        title = value.resolvedAddress,
        interval = getFullInterval(value.dateStart, value.dateEnd),
        location = value.location,
        bitmap = getCategoryBitmap(PlacePinType.UNKNOWN)
    )

    private fun createRoute(value: TimelineItemModel.Route): TimelineItem.Route {
        val points = value.points.map { pathPointModel ->
            pathPointModel.location
        }
        // Relies on the localized text containing a space: index 0 becomes the number and index 1
        // the unit; any further space-separated parts are dropped.
        val localizedDistance = distanceLocalizer.localize(
            distanceInMeters = value.totalDistance,
            ending = DistanceLocalizer.Ending.Full,
            asSpannedString = true
        ).split(" ")
        return TimelineItem.Route(
            id = value.id,
            interval = getInterval(value.dateStart, value.dateEnd, separator = '➝'),
            duration = getDuration(value.dateStart, value.dateEnd),
            address = getAddress(value.startPlace, value.endPlace),
            startPointBitmap = when (value.startPlace) {
                is PlaceEventModel.KnownPlaceEventModel -> getCategoryBitmap(value.startPlace.safeZone.iconCategory)
                is PlaceEventModel.UnknownPlaceEventModel -> getCategoryBitmap(PlacePinType.UNKNOWN)
            },
            endPointBitmap = when (value.endPlace) {
                is PlaceEventModel.KnownPlaceEventModel -> getCategoryBitmap(value.endPlace.safeZone.iconCategory)
                is PlaceEventModel.UnknownPlaceEventModel -> getCategoryBitmap(PlacePinType.UNKNOWN)
            },
            points = points,
            stopCount = value.stopCount,
            distanceValue = localizedDistance[0],
            distanceEnding = localizedDistance[1],
            geoCategoryModel = value.raw,
        )
    }

    /**
     * The drawn path has only two points, where the location was lost and where it was found.
     */
    private fun createNoGeo(value: TimelineItemModel.NoGeo): TimelineItem.NoGeo {
        val startLocation = value.lostGeo.point.location
        val endLocation = value.foundGeo.point.location
        return TimelineItem.NoGeo(
            id = value.id,
            interval = getInterval(value.lostGeo.point.date, value.foundGeo.point.date, separator = '➝'),
            duration = getDuration(value.lostGeo.point.date, value.foundGeo.point.date),
            address = getAddress(value.lostGeo, value.foundGeo),
            startPointBitmap = when (value.lostGeo) {
                is TimelineItemModel.NoGeo.Geo.KnownGeo -> getCategoryBitmap(value.lostGeo.safeZone.iconCategory)
                is TimelineItemModel.NoGeo.Geo.UnknownGeo -> getCategoryBitmap(PlacePinType.UNKNOWN)
            },
            endPointBitmap = when (value.foundGeo) {
                is TimelineItemModel.NoGeo.Geo.KnownGeo -> getCategoryBitmap(value.foundGeo.safeZone.iconCategory)
                is TimelineItemModel.NoGeo.Geo.UnknownGeo -> getCategoryBitmap(PlacePinType.UNKNOWN)
            },
            points = listOf(startLocation, endLocation),
            geoCategoryModel = value.raw,
        )
    }

    private fun createDayActivity(value: TimelineItemModel.DayActivity): TimelineItem.DayActivity {
        // True when every value is zero, and also when the activity list is empty, since all on an
        // empty list is true.
        val isEmpty = value.activities.all { it.value == 0F }
        val items = value.activities.map { item ->
            TimelineItem.DayActivity.Item(
                value = when (item.activityType) {
                    // The float count is truncated, so 3.9 shows as "3".
                    DayActivityType.PLACE_COUNT -> item.value.toInt().toString()
                    DayActivityType.TOTAL_DISTANCE ->
                        createDayActivityItemValue(
                            distanceLocalizer.localize(
                                distanceInMeters = item.value,
                                ending = DistanceLocalizer.Ending.Short,
                                asSpannedString = true
                            )
                        )
                    DayActivityType.WALKING_DISTANCE ->
                        createDayActivityItemValue(
                            distanceLocalizer.localize(
                                distanceInMeters = item.value,
                                ending = DistanceLocalizer.Ending.Short,
                                asSpannedString = true
                            )
                        )
                    DayActivityType.MAX_VELOCITY ->
                        createDayActivityItemValue(
                            distanceLocalizer.localize(
                                distanceInMeters = item.value * 3.6F,
                                ending = DistanceLocalizer.Ending.WithHour
                            )
                        )
                },
                rawValue = item.value,
                name = when (item.activityType) {
                    // The plural form is chosen by the same truncated count that is shown as the
                    // value.
                    DayActivityType.PLACE_COUNT -> context.resources.getQuantityString(
                        R.plurals.info_places,
                        item.value.toInt()
                    )
                    DayActivityType.TOTAL_DISTANCE -> context.getString(R.string.info_total_distance)
                    DayActivityType.WALKING_DISTANCE -> context.getString(R.string.info_walking_distance)
                    DayActivityType.MAX_VELOCITY -> context.getString(R.string.info_max_velocity)
                },
            )
        }
        return TimelineItem.DayActivity(
            name = value.name,
            isBoy = value.isBoy,
            isEmpty = isEmpty,
            activities = items,
        )
    }

    private fun createBanner(value: TimelineItemModel.Banner) = TimelineItem.Banner(
        name = value.name,
        isBoy = value.isBoy,
    )

    private fun createNoData(value: TimelineItemModel.NoData) = TimelineItem.NoData(
        name = value.name,
        isBoy = value.isBoy,
        )

    /**
     * Splits at spaces, keeps the first part plain and styles the second with Headline4; "1.2 km"
     * becomes "1.2" plus a styled "km". Input without a space fails at index 1.
     */
    private fun createDayActivityItemValue(
        value: String
    ): SpannedString {
        val valueWithEnding = value.split(" ")
        return buildSpannedString {
            append(valueWithEnding[0])
            append(" ")
            inSpans(TextAppearanceSpan(context, R.style.TextAppearance_Tenet_Headline4)) {
                append(valueWithEnding[1])
            }
        }
    }

    // The stub bitmap is returned but not cached, so creation is retried on the next call
    @Synchronized
    private fun getCategoryBitmap(placePinType: PlacePinType): Bitmap {
        // On a miss the vector resource is rendered into a square of bitmapSize pixels; a null
        // drawable falls back to the shared 1×1 stub.
        return bitmaps[placePinType] ?: run {
            val resId = placePinType.iconPlaceRes
            val bitmap = VectorDrawableCompat.create(context.resources, resId, null)
                ?.toBitmap(bitmapSize.value, bitmapSize.value)
            if (bitmap == null) {
                bitmapStub.value
            } else {
                bitmaps[placePinType] = bitmap
                bitmap
            }
        }
    }

    private fun getFullInterval(
        startDate: Date,
        endDate: Date
    ): String {
        // Interval followed by a parenthesized duration, or by nothing when getDuration returns an
        // empty string.
        return "${getInterval(startDate, endDate, '—')} ${getDuration(startDate, endDate)}"
    }

    private fun getInterval(
        startDate: Date,
        endDate: Date,
        separator: Char
    ): String {
        return "${timeFormat.format(startDate)} $separator ${timeFormat.format(endDate)}"
    }

    private fun getDuration(
        startDate: Date,
        endDate: Date
    ): String {
        val durationMillis = endDate.time - startDate.time
        // The millisecond span is truncated to whole seconds before formatting.
        var duration = CalendarUtils.getFormattedTime(TimeUnit.MILLISECONDS.toSeconds(durationMillis).toInt(), false)
        // When the formatter returns nothing, only the minute fields are compared: 10:00:50 to
        // 10:01:10 has minutes 0 and 1, so the text for 60 seconds is shown; with equal minutes
        // the duration stays empty.
        if (duration.isEmpty()) {
            val calendar = Calendar.getInstance().apply { time = startDate }
            val calendarEnd = Calendar.getInstance().apply { time = endDate }
            duration =
                if (calendar[Calendar.MINUTE] == calendarEnd[Calendar.MINUTE]) "" else "(" + CalendarUtils.getFormattedTime(
                    60,
                    false
                ) + ")"
        } else duration = "($duration)"
        return duration
    }

    /**
     * Uses the zone name for known places and the resolved address for unknown ones; if either is
     * null the whole address is null rather than half-filled.
     */
    fun getAddress(firstPlace: PlaceEventModel, lastPlace: PlaceEventModel): String? {
        val startName = when (firstPlace) {
            is PlaceEventModel.KnownPlaceEventModel -> firstPlace.safeZone.name
            is PlaceEventModel.UnknownPlaceEventModel -> firstPlace.resolvedAddress
        }
        val endName = when (lastPlace) {
            is PlaceEventModel.KnownPlaceEventModel -> lastPlace.safeZone.name
            is PlaceEventModel.UnknownPlaceEventModel -> lastPlace.resolvedAddress
        }
        return if (startName != null && endName != null) {
            context.getString(R.string.route_address_interval, startName, endName)
        } else {
            null
        }
    }

    /**
     * Same rule as the route overload, applied to the lost and found points of a no-geo gap.
     */
    fun getAddress(firstGeo: TimelineItemModel.NoGeo.Geo, lastGeo: TimelineItemModel.NoGeo.Geo): String? {
        val startName = when (firstGeo) {
            is TimelineItemModel.NoGeo.Geo.KnownGeo -> firstGeo.safeZone.name
            is TimelineItemModel.NoGeo.Geo.UnknownGeo -> firstGeo.resolvedAddress
        }
        val endName = when (lastGeo) {
            is TimelineItemModel.NoGeo.Geo.KnownGeo -> lastGeo.safeZone.name
            is TimelineItemModel.NoGeo.Geo.UnknownGeo -> lastGeo.resolvedAddress
        }
        return if (startName != null && endName != null) {
            context.getString(R.string.route_address_interval, startName, endName)
        } else {
            null
        }
    }

    // Initial bearing from one location to another in degrees, normalized to [-180, 180)
    fun computeHeading(from: MapLocation, to: MapLocation): Double {
        val fromLatRad = Math.toRadians(from.latitude)
        val fromLonRad = Math.toRadians(from.longitude)
        val toLatRad = Math.toRadians(to.latitude)
        val toLonRad = Math.toRadians(to.longitude)
        val deltaLonRad = toLonRad - fromLonRad

        // Great-circle initial-bearing formula in radians; from (0, 0) to (0, 1) gives y = sin(1°)
        // and x = 0, so atan2 yields π/2, that is 90°, due east.
        val y = sin(deltaLonRad) * cos(toLatRad)
        val x = cos(fromLatRad) * sin(toLatRad) - sin(fromLatRad) * cos(toLatRad) * cos(deltaLonRad)
        val initialBearingRad = atan2(y, x)
        val initialBearingDeg = Math.toDegrees(initialBearingRad)

        // atan2 returns values in (-π, π], so only exactly 180 reaches the else branch: (180 +
        // 180) % 360 − 180 = −180.
        val bearing = if (initialBearingDeg >= -DEGREE_180 && initialBearingDeg < DEGREE_180) {
            initialBearingDeg
        } else {
            (initialBearingDeg + DEGREE_180) % DEGREE_360 - DEGREE_180
        }

        return bearing
    }

    companion object {
        /**
         * Shared by all instances and computed once: the pin edge length for 24 dp and the 1×1
         * RGB_565 fallback bitmap.
         */
        private val bitmapSize = lazy { 24.dpToPx }
        private val bitmapStub = lazy { Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565) }

        /**
         * Half and full turn in degrees, used by the bearing normalization in computeHeading.
         */
        private const val DEGREE_180 = 180.0
        private const val DEGREE_360 = 360.0
    }
}
