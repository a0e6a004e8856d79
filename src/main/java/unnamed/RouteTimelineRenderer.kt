/*
 * Turns route data into the rows a route timeline shows. Each segment gives a place row for its
 * start and a details row for the segment. The last segment's finish adds one more place row, and
 * a rating row follows when rating is allowed. A place row's top and bottom connector colors come
 * from the segments before and after it, so the line between rows carries the color of the segment
 * it passes. Places are styled as known safe zones, as corners (the first start and the last
 * finish), or as unknown stays (start differs from end) or momentary points (equal dates).
 */
package unnamed

import android.content.Context
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import java.util.Date
import java.util.concurrent.TimeUnit
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.feed.R
import org.nordatra.routes.DistanceLocalizer
import org.nordatra.tenetds.R as CoreUiR

internal class RouteTimelineRenderer(
    private val context: Context,
    private val resourcesProvider: ResourcesProvider,
    private val valueLocalizer: DistanceLocalizer,
) {

    /**
     * Joins subtitle parts as distance, two spaces, a bullet, two spaces, then duration.
     */
    private val ASTERISK_DP = "  \u2022  "

    /**
     * Returns a color resource id. A null segment stands for the space above the first row or
     * below the last; it falls to the else branch and gets transparent white.
     */
    private fun getSegmentColor(routeSegment: RouteModel.RouteSegment?): Int {
        return when (routeSegment?.type) {
            RouteModel.SegmentType.NO_GEO -> CoreUiR.color.deep_400
            RouteModel.SegmentType.IN_VEHICLE -> CoreUiR.color.saturate_p_500
            RouteModel.SegmentType.WALKING -> CoreUiR.color.primary_700
            else -> CoreUiR.color.unique_white_transparent_100
        }
    }

    /**
     * Yields 2n+1 rows for n segments, plus the optional rating row. For two segments: start A,
     * details 1, start of segment 2, details 2, finish of segment 2. Only the last segment's
     * finish is rendered; each other finish is shown by the next segment's start. No segments
     * gives an empty list or the rating row alone.
     */
    fun getRouteItems(routeData: RouteModel.Data): List<SummaryItem> {
        val summaryItemList = mutableListOf<SummaryItem>()
        routeData.segments.forEachIndexed { index, routeSegment ->
            val isFirstSegment = index == 0
            val isLastSegment = routeData.segments.lastIndex == index

            // The first start counts as a corner. Its top connector is the previous segment's
            // color, or transparent on the first row, and its bottom is this segment's.
            summaryItemList.add(
                SummaryItem.PlaceItem(
                    title = buildPlaceTitle(routeSegment.startPlace, isFirstSegment),
                    time = buildTimeText(routeSegment.startPlace, isFirstSegment, false),
                    topSegmentColor = getSegmentColor(if (isFirstSegment) null else routeData.segments[index - 1]),
                    bottomSegmentColor = getSegmentColor(routeSegment),
                    icon = getPlaceIcon(routeSegment.startPlace, isFirstSegment),
                    iconBackgroundResId = getPlaceIconBackground(routeSegment.startPlace, isFirstSegment),
                    iconTintColor = getPlaceTint(routeSegment.startPlace, isFirstSegment),
                    iconHeight = getPlaceHeight(routeSegment.startPlace, isFirstSegment),
                    iconPadding = getPlaceSpacing(routeSegment.startPlace, isFirstSegment)
                )
            )
            // The icon background is the same color resource as the connectors on either side of
            // this row.
            summaryItemList.add(
                SummaryItem.DetailsItem(
                    title = getSegmentTitle(routeSegment),
                    details = getSegmentSubtitle(routeSegment),
                    maxVelocity = getSegmentDetails(routeSegment),
                    iconBackgroundColor = getSegmentColor(routeSegment),
                    icon = getSegmentIcon(routeSegment)
                )
            )
            // The finish counts as a corner with isLastItem true, so its time shows only the
            // arrival, and its bottom connector is transparent.
            if (isLastSegment) {
                summaryItemList.add(
                    SummaryItem.PlaceItem(
                        title = buildPlaceTitle(routeSegment.finishPlace, true),
                        time = buildTimeText(routeSegment.finishPlace, false, true),
                        topSegmentColor = getSegmentColor(routeSegment),
                        bottomSegmentColor = getSegmentColor(null),
                        icon = getPlaceIcon(routeSegment.finishPlace, true),
                        iconBackgroundResId = getPlaceIconBackground(routeSegment.finishPlace, true),
                        iconTintColor = getPlaceTint(routeSegment.finishPlace, true),
                        iconHeight = getPlaceHeight(routeSegment.finishPlace, true),
                        iconPadding = getPlaceSpacing(routeSegment.finishPlace, true)
                    )
                )
            }
        }
        // The rating row, if any, follows every timeline row.
        if (routeData.isCanRate) {
            summaryItemList.add(SummaryItem.Rating)
        }
        return summaryItemList
    }

    /**
     * Known places use their safe zone's category icon. For unknown places the corner test comes
     * first. Then != compares the Dates by equals, to the millisecond: a stay gets the
     * unknown-place drawable and a momentary point gets the change-activity one.
     */
    @DrawableRes
    private fun getPlaceIcon(placeEventModel: PlaceEventModel, isCorner: Boolean): Int {
        return when (placeEventModel) {
            is PlaceEventModel.KnownPlaceEventModel -> {
                placeEventModel.safeZone.iconCategory.iconRes
            }
            is PlaceEventModel.UnknownPlaceEventModel -> {
                when {
                    isCorner -> CoreUiR.drawable.ic_20_way
                    placeEventModel.dateStart != placeEventModel.dateEnd -> R.drawable.drawable_route_place_unknown
                    else -> R.drawable.drawable_route_change_activity
                }
            }
        }
    }

    /**
     * Null means no background, which happens only for unknown non-corner places. Known places use
     * the active background when their safe zone has notify set.
     */
    @DrawableRes
    private fun getPlaceIconBackground(placeEventModel: PlaceEventModel, isCorner: Boolean): Int? {
        return when (placeEventModel) {
            is PlaceEventModel.KnownPlaceEventModel -> {
                if (placeEventModel.safeZone.notify) {
                    R.drawable.drawable_route_place_active
                } else {
                    R.drawable.drawable_route_place_inactive
                }
            }
            is PlaceEventModel.UnknownPlaceEventModel -> {
                when {
                    isCorner -> R.drawable.drawable_route_place_inactive
                    else -> null
                }
            }
        }
    }

    /**
     * This when has no else branch, so a new segment type fails to compile here, as in the
     * mappings below, until it is handled.
     */
    private fun getSegmentIcon(routeSegment: RouteModel.RouteSegment): Int {
        return when (routeSegment.type) {
            RouteModel.SegmentType.WALKING -> CoreUiR.drawable.ic_20_walk2
            RouteModel.SegmentType.IN_VEHICLE -> CoreUiR.drawable.ic_20_ride
            RouteModel.SegmentType.NO_GEO -> CoreUiR.drawable.ic_20_attention
        }
    }

    /**
     * No-geo segments reuse the no-geo list title instead of a segment type label.
     */
    private fun getSegmentTitle(routeSegment: RouteModel.RouteSegment): String {
        val resId = when (routeSegment.type) {
            RouteModel.SegmentType.WALKING -> R.string.route_details_segment_type_walking
            RouteModel.SegmentType.IN_VEHICLE -> R.string.route_details_segment_type_in_vehicle
            RouteModel.SegmentType.NO_GEO -> R.string.route_no_geo_list_title
        }
        return resourcesProvider.getString(resId)
    }

    /**
     * Distance comes first, left out for NO_GEO or a null distance, then duration. The distance is
     * cut to a whole number before localizing, e.g. 1234.9 becomes 1234.0. The duration runs from
     * the start place's end to the finish place's start.
     */
    private fun getSegmentSubtitle(segment: RouteModel.RouteSegment): String {
        val parts = mutableListOf<String>()

        val distance = when (segment.type) {
            RouteModel.SegmentType.NO_GEO -> null
            RouteModel.SegmentType.IN_VEHICLE, RouteModel.SegmentType.WALKING -> segment.distance
        }
        if (distance != null) {
            parts.add(valueLocalizer.localize(distance.toInt().toFloat(), DistanceLocalizer.Ending.Full))
        }
        parts.add(formatDuration(segment.startPlace.dateEnd, segment.finishPlace.dateStart))

        return parts.joinToString(ASTERISK_DP)
    }

    /**
     * Only in-vehicle segments with a top speed get a max-velocity line, localized with the
     * per-hour ending; every other case gives null.
     */
    private fun getSegmentDetails(routeSegment: RouteModel.RouteSegment): String? {
        return when (routeSegment.type) {
            RouteModel.SegmentType.WALKING, RouteModel.SegmentType.NO_GEO -> null
            RouteModel.SegmentType.IN_VEHICLE -> {
                routeSegment.topSpeed?.let { topSpeed ->
                    resourcesProvider.getString(
                        R.string.route_details_segment_max_velocity,
                        valueLocalizer.localize(topSpeed.speed, DistanceLocalizer.Ending.WithHour)
                    )
                }
            }
        }
    }

    /**
     * Converts the millisecond gap to whole seconds, truncating, e.g. 150900 ms becomes 150 s. If
     * the formatter returns empty text, the text for 60 seconds is used, so the duration is never
     * blank.
     */
    private fun formatDuration(from: Date, to: Date): String {
        val durationInSeconds =
            TimeUnit.MILLISECONDS.toSeconds(to.time - from.time).toInt()
        return DateTimeUtils.formatDuration(durationInSeconds, false).ifEmpty {
            DateTimeUtils.formatDuration(60, false)
        }
    }

    /**
     * Known places get the transparent-0 color. Unknown corners and stays get null, and momentary
     * points use the same color resource as in-vehicle connectors.
     */
    private fun getPlaceTint(placeEventModel: PlaceEventModel, isCorner: Boolean): Int? {
        return when (placeEventModel) {
            is PlaceEventModel.KnownPlaceEventModel -> {
                CoreUiR.color.unique_white_transparent_0
            }
            is PlaceEventModel.UnknownPlaceEventModel -> {
                when {
                    isCorner -> null
                    placeEventModel.dateStart != placeEventModel.dateEnd -> null
                    else -> CoreUiR.color.saturate_p_500
                }
            }
        }
    }

    @Px
    private fun getPlaceHeight(placeEventModel: PlaceEventModel, isCorner: Boolean): Int {
        return when (placeEventModel) {
            is PlaceEventModel.KnownPlaceEventModel -> {
                24.dp
            }
            is PlaceEventModel.UnknownPlaceEventModel -> {
                when {
                    isCorner -> 24.dp
                    placeEventModel.dateStart != placeEventModel.dateEnd -> 20.dp
                    else -> 15.dp
                }
            }
        }
    }

    /**
     * Follows the height cases: 2 for known places and corners, 0 for unknown stays and 2.5 for
     * momentary points, which toInt truncates to a whole pixel.
     */
    @Px
    private fun getPlaceSpacing(placeEventModel: PlaceEventModel, isCorner: Boolean): Int {
        return when (placeEventModel) {
            is PlaceEventModel.KnownPlaceEventModel -> {
                2.dp
            }
            is PlaceEventModel.UnknownPlaceEventModel -> {
                when {
                    isCorner -> 2.dp
                    placeEventModel.dateStart != placeEventModel.dateEnd -> 0
                    else -> 2.5f.dp.toInt()
                }
            }
        }
    }

    /**
     * The whole title is colored deep_999. Known places show the safe zone name in Headline2.
     * Unknown places show the resolved address, or the resolve_address string while it is null.
     * The style is Headline2 at corners, Headline4 for momentary points and Headline3 for stays.
     * The corner test comes first, so a corner with equal dates still gets Headline2.
     */
    private fun buildPlaceTitle(placeEventModel: PlaceEventModel, isCorner: Boolean): SpannedString {
        return buildSpannedString {
            inSpans(ForegroundColorSpan(resourcesProvider.getColor(CoreUiR.color.deep_999))) {
                when (placeEventModel) {
                    is PlaceEventModel.KnownPlaceEventModel -> {
                        inSpans(TextAppearanceSpan(context, CoreUiR.style.TextAppearance_Tenet_Headline2)) {
                            append(placeEventModel.safeZone.name)
                        }
                    }
                    is PlaceEventModel.UnknownPlaceEventModel -> {
                        val value = when {
                            isCorner ->
                                CoreUiR.style.TextAppearance_Tenet_Headline2
                            placeEventModel.dateStart == placeEventModel.dateEnd ->
                                CoreUiR.style.TextAppearance_Tenet_Headline4
                            else ->
                                CoreUiR.style.TextAppearance_Tenet_Headline3
                        }
                        inSpans(TextAppearanceSpan(context, value)) {
                            append(placeEventModel.resolvedAddress ?: resourcesProvider.getString(R.string.resolve_address))
                        }
                    }
                }
            }
        }
    }

    /**
     * The first row shows only the place's end time, when the route leaves it. Other rows show the
     * start time and add the end time after an em dash, unless the row is last or both times
     * format the same. Known places and first or last unknown places use Paragraph1; middle
     * unknown places use Paragraph2.
     */
    private fun buildTimeText(placeEventModel: PlaceEventModel, isFirstItem: Boolean, isLastItem: Boolean): SpannedString {
        val dateText = when {
            isFirstItem -> DateTimeUtils.getBestTimeFormat().format(placeEventModel.dateEnd)
            else -> {
                val dateFromFormatted = DateTimeUtils.getBestTimeFormat().format(placeEventModel.dateStart)
                val dateToFormatted = DateTimeUtils.getBestTimeFormat().format(placeEventModel.dateEnd)
                when {
                    isLastItem || (dateFromFormatted == dateToFormatted) -> dateFromFormatted
                    else -> "$dateFromFormatted \u2014 $dateToFormatted"
                }
            }
        }
        return buildSpannedString {
            inSpans(ForegroundColorSpan(resourcesProvider.getColor(CoreUiR.color.deep_999))) {
                when (placeEventModel) {
                    is PlaceEventModel.KnownPlaceEventModel -> {
                        inSpans(TextAppearanceSpan(context, CoreUiR.style.TextAppearance_Tenet_Paragraph1)) {
                            append(dateText)
                        }
                    }
                    is PlaceEventModel.UnknownPlaceEventModel -> {
                        when {
                            isFirstItem || isLastItem -> {
                                inSpans(TextAppearanceSpan(context, CoreUiR.style.TextAppearance_Tenet_Paragraph1)) {
                                    append(dateText)
                                }
                            }
                            else -> {
                                inSpans(TextAppearanceSpan(context, CoreUiR.style.TextAppearance_Tenet_Paragraph2)) {
                                    append(dateText)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
