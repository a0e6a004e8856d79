/*
 * Turns one route data model into a TripSummary of display-ready texts: a localized date, a styled
 * stop count, a time range with duration, a start-to-finish address line, a styled distance and a
 * logo drawable. toRouteItem calls one private builder per field; the builders share no mutable
 * state, only the injected localizer, resources and context. The styled blocks nest a color span
 * around a text-appearance span, giving a large dark value with a smaller, lighter label on the
 * next line.
 */
package unnamed

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import androidx.core.text.inSpans
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.routes.DistanceLocalizer
import org.nordatra.tenetds.R
import org.nordatra.feed.R as FeedR
import org.nordatra.sharingchildgeo.R as SharingR

class RouteInfoMapper(
    private val valueLocalizer: DistanceLocalizer,
    private val buildConfigProvider: BuildConfigProvider,
    private val resourcesProvider: ResourcesProvider,
    private val context: Context,
) {

    /**
     * getBestDateTimePattern reorders day, full month name and year to suit the default locale, so
     * each locale gets its own order and separators.
     */
    private fun formatDate(dateStart: Date): String {
        val dateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd MMMM yyyy")
        return SimpleDateFormat(dateTimePattern, Locale.getDefault()).format(dateStart)
    }

    private fun buildDistanceSpan(totalDistance: Float): SpannedString {
        val distanceText =
            valueLocalizer.localize(totalDistance, DistanceLocalizer.Ending.Full, asSpannedString = true)
        // Only the first two space-separated parts are used. For example, "12.5 km" gives "12.5"
        // as the headline value and "km" as the label below it. Text without a space makes index 1
        // throw.
        val distanceSpans = distanceText.split(" ")

        val builder = SpannableStringBuilder()

        builder.inSpans(ForegroundColorSpan(resourcesProvider.getColor(R.color.deep_900))) {
            inSpans(TextAppearanceSpan(context, R.style.TextAppearance_Tenet_Headline1)) {
                append(distanceSpans[0])
            }
        }
        // The line separator places the label on its own line under the value; buildStopsSpan uses
        // the same layout.
        builder.append(System.lineSeparator())
        builder.inSpans(ForegroundColorSpan(resourcesProvider.getColor(R.color.deep_600))) {
            inSpans(TextAppearanceSpan(context, R.style.TextAppearance_Tenet_Paragraph2)) {
                append(distanceSpans[1])
            }
        }
        return SpannedString(builder)
    }

    private fun buildDuration(startDate: Date, endDate: Date): String {
        // Milliseconds are cut to whole seconds before formatting, so 90,500 ms becomes 90
        // seconds. The !! throws if formatDuration returns null.
        val duration = endDate.time - startDate.time
        val formattedDuration = DateTimeUtils.formatDuration(
            TimeUnit.MILLISECONDS.toSeconds(duration).toInt(),
            false,
        )!!
        // An empty duration is under a minute: show one minute only if the clock minute changed
        return if (formattedDuration.isEmpty()) {
            val calendarStart =
                Calendar.getInstance().apply {
                    time = startDate
                }
            val calendarEnd =
                Calendar.getInstance().apply {
                    time = endDate
                }
            val minStart = calendarStart[Calendar.MINUTE]
            val minEnd = calendarEnd[Calendar.MINUTE]
            // Only the minute field is compared. For example, 10:00:10 to 10:00:50 gives an empty
            // string, while 10:00:50 to 10:01:10 shows the 60-second duration.
            val duration = if (minStart == minEnd) {
                ""
            } else {
                "(${DateTimeUtils.formatDuration(60, false)})"
            }
            duration
        } else {
            "($formattedDuration)"
        }
    }

    private fun formatTimeRange(startDate: Date, endDate: Date): String {
        // getTimeFormat follows the context's 12- or 24-hour setting, so both ends use the same
        // clock style.
        val dateFormat = DateFormat.getTimeFormat(context)
        return "${dateFormat.format(startDate)} ➝ ${dateFormat.format(endDate)}"
    }

    private fun buildStopsSpan(stops: Int): SpannedString? {
        // A zero count gives null, so the summary gets no stops block instead of one that reads
        // zero.
        return if (stops != 0) {
            val builder = SpannableStringBuilder()
            builder.inSpans(ForegroundColorSpan(resourcesProvider.getColor(R.color.deep_900))) {
                inSpans(TextAppearanceSpan(context, R.style.TextAppearance_Tenet_Headline1)) {
                    append(stops.toString())
                }
            }
            builder.append(System.lineSeparator())
            builder.inSpans(ForegroundColorSpan(resourcesProvider.getColor(R.color.deep_600))) {
                inSpans(TextAppearanceSpan(context, R.style.TextAppearance_Tenet_Paragraph2)) {
                    append(context.getString(FeedR.string.route_event_stops))
                }
            }
            SpannedString(builder)
        } else {
            null
        }
    }

    private fun buildAddressRange(segments: List<RouteModel.RouteSegment>): String {
        // Uses the start place of the first segment and the finish place of the last; an empty
        // segment list throws.
        val firstPlace = when(val startPlace = segments.first().startPlace) {
            is PlaceEventModel.KnownPlaceEventModel -> startPlace.safeZone.name
            is PlaceEventModel.UnknownPlaceEventModel -> startPlace.resolvedAddress
        }
        val lastPlace = when (val endPlace = segments.last().finishPlace) {
            is PlaceEventModel.KnownPlaceEventModel -> endPlace.safeZone.name
            is PlaceEventModel.UnknownPlaceEventModel -> endPlace.resolvedAddress
        }
        // If either end has no name or address, the whole line becomes empty rather than showing
        // only one side.
        return if (firstPlace != null && lastPlace != null) {
            resourcesProvider.getString(
                FeedR.string.route_address_interval,
                firstPlace,
                lastPlace,
            )
        } else {
            ""
        }
    }

    private fun buildTimeSpan(dateStart: Date, dateEnd: Date): SpannedString {
        val builder = SpannableStringBuilder()

        builder.append(
            formatTimeRange(dateStart, dateEnd),
        )
        // The time range keeps the builder's default style; only the parenthesized duration after
        // this space gets the dark headline style. An empty duration leaves a trailing space.
        builder.append(" ")
        builder.inSpans(ForegroundColorSpan(resourcesProvider.getColor(R.color.deep_999))) {
            inSpans(TextAppearanceSpan(context, R.style.TextAppearance_Tenet_Headline1_Regular)) {
                append(buildDuration(dateStart, dateEnd))
            }
        }

        return SpannedString(builder)
    }

    fun toRouteItem(
        routeDto: RouteModel.Data,
    ): TripSummary {
        val date = formatDate(routeDto.dateStart)
        val stops = buildStopsSpan(routeDto.eventsCount)
        val timeSpan = buildTimeSpan(routeDto.dateStart, routeDto.dateEnd)
        val addressRangeSpan = buildAddressRange(routeDto.segments)
        val distanceSpan = buildDistanceSpan(routeDto.totalDistance)
        val logo =
            if (buildConfigProvider.isRuBuild()) {
                SharingR.drawable.sharing_ru_logo
            } else {
                SharingR.drawable.sharing_global_logo
            }
        // Arguments are positional and must follow TripSummary's parameter order: stops, time,
        // addresses, date, distance, logo. Stops may be null.
        return TripSummary(stops, timeSpan, addressRangeSpan, date, distanceSpan, logo)
    }
}
