/*
 * Turns route data into a map polyline plus marker nodes, each with a pin bitmap and a label
 * bitmap drawn from one shared PinInfo view rendered offscreen. buildRoute is the only public
 * entry. It first drops every cached bitmap and restyles the view when the night-theme flag has
 * changed. It then colors track points by segment type and creates start, segment and optional
 * top-speed nodes per segment, followed by one finish node. Pin bitmaps stay in nullable fields
 * and two maps until the next theme change. Stub bitmaps are returned but never stored.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import org.nordatra.feed.R
import org.nordatra.tenetds.R.color
import org.nordatra.tenetds.classic.PinInfo
import androidx.core.graphics.drawable.toBitmap
import org.nordatra.base.resourceProvider.ResourcesProvider
import unnamed.PlaceEventModel.KnownPlaceEventModel
import unnamed.PlaceEventModel.UnknownPlaceEventModel
import java.util.Date
import java.util.Locale

class RouteMarkerFactory(
    context: Context,
    private val activitiesStackProvider: ActivityStackProvider,
    private val resourcesProvider: ResourcesProvider,
) {
    /**
     * This is the theme at the last restyle, starting with the value at construction. The view is
     * therefore restyled only after the theme differs from this value.
     */
    private var lastThemeFlag: Boolean = resourcesProvider.isNightThemeMode()

    private val appContext: Context = context
    /**
     * Inflated on first use, preferring the top activity as context and falling back to the app
     * context. The same view is then reused for every label.
     */
    private val pinInfoLazy = lazy {
        val bindingContext = activitiesStackProvider.getTopActivity() ?: appContext
        PinInfoBinding.inflate(LayoutInflater.from(bindingContext)).pinInfo
    }

    private var topSpeedBitmap: Bitmap? = null
    private var changeActivityBitmap: Bitmap? = null
    private var unknownPlaceBitmap: Bitmap? = null

    /**
     * Keyed by the pair (notify, icon category). Every place without a safe zone shares the key
     * (false, null).
     */
    private val placeBitmapCache = HashMap<Pair<Boolean, NotificationSoundType?>, Bitmap>()
    private val routeBitmapCache = HashMap<RouteModel.SegmentType, Bitmap>()

    companion object {
        // A 1x1 placeholder returned whenever a drawable cannot be loaded. It is shared by all
        // instances.
        private val BITMAP_STUB: Bitmap by lazy {
            Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
        }
    }

    /**
     * Sets the text, measures and lays out the view at its own size, then draws it into a new
     * ARGB_8888 bitmap of that size. Each call overwrites the shared view's text, so the returned
     * bitmap is the only copy of this label.
     */
    private fun renderToBitmap(text: SpannedString): Bitmap {
        pinInfo.setText(text)
        pinInfo.measure(WRAP_CONTENT, WRAP_CONTENT)
        pinInfo.layout(0, 0, pinInfo.measuredWidth, pinInfo.measuredHeight)

        val bitmap = Bitmap.createBitmap(pinInfo.measuredWidth, pinInfo.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        pinInfo.onPreDraw()
        pinInfo.draw(canvas)

        return bitmap
    }

    /**
     * Places with no safe zone that are not the first or last point get a plain pin. That is the
     * change-activity pin when start equals end, otherwise the unknown-place pin. Corners and
     * known zones go through the map, e.g. a zone with notify = true loads the active variant for
     * its icon category.
     */
    private fun placeMarkerBitmap(placeEvent: PlaceEventModel, isCorner: Boolean): Bitmap {
        val safeZone = (placeEvent as? KnownPlaceEventModel)?.safeZone
        return if (safeZone == null && !isCorner) {
            if (placeEvent.dateStart == placeEvent.dateEnd) {
                // also() stores the result even when it is null. In that case the stub is returned
                // but the field stays null, so the next call tries the load again.
                changeActivityBitmap ?: (resourcesProvider
                    .getDrawable(R.drawable.drawable_pin_change_activity)
                    ?.toBitmap()
                    .also { changeActivityBitmap = it } ?: BITMAP_STUB)
            } else {
                unknownPlaceBitmap ?: (resourcesProvider
                    .getDrawable(R.drawable.drawable_pin_place_unknown_sub)
                    ?.toBitmap()
                    .also { unknownPlaceBitmap = it } ?: BITMAP_STUB)
            }
        } else {
            // A corner with no safe zone falls under the key (false, null) and loads the
            // unknown-place drawable.
            placeBitmapCache.getOrPut(Pair(safeZone?.notify ?: false, safeZone?.iconCategory)) {
                val drawable = when {
                    safeZone == null -> resourcesProvider.getDrawable(R.drawable.drawable_pin_place_unknown)
                    safeZone.notify -> safeZone.iconCategory.resourceDrawable(resourcesProvider, R.drawable.drawable_pin_place_active, 2)
                    else -> safeZone.iconCategory.resourceDrawable(resourcesProvider, R.drawable.drawable_pin_place_inactive, 2)
                }

                // Заглушка не кэшируется
                drawable?.toBitmap() ?: return BITMAP_STUB
            }
        }
    }

    /**
     * Builds " name • start - end " with only the separator tinted. When both times format the
     * same, the range becomes one time, e.g. " Home • 10:15 ". Unknown places without a resolved
     * address show the resolve_address string.
     */
    private fun buildPlaceLabel(placeEvent: PlaceEventModel): SpannedString {
        val builder = SpannableStringBuilder()
        builder.append(" ")
        when (placeEvent) {
            is KnownPlaceEventModel -> {
                builder.append(placeEvent.safeZone.name)
            }

            is UnknownPlaceEventModel -> {
                builder.append(placeEvent.resolvedAddress ?: resourcesProvider.getString(R.string.resolve_address))
            }
        }

        val separatorColor = resourcesProvider.getColor(color.deep_300)
        val separatorStart = builder.length
        builder.append(" • ")
        // With SPAN_INCLUSIVE_EXCLUSIVE, text appended after the span does not take its color, so
        // the times appended next keep the view's text color.
        builder.setSpan(ForegroundColorSpan(separatorColor), separatorStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val dateStart = DateTimeUtils.getBestTimeFormat().format(placeEvent.dateStart)
        val dateEnd = DateTimeUtils.getBestTimeFormat().format(placeEvent.dateEnd)

        builder.append(dateStart)
        // Compares the formatted strings, not the Dates, so two times that format identically show
        // as a single time.
        if (dateStart != dateEnd) {
            builder.append(" - ")
            builder.append(dateEnd)
        }
        builder.append(" ")

        return SpannedString(builder)
    }

    private val pinInfo: PinInfo
        get() = pinInfoLazy.value

    private fun getTopSpeedBitmap(): Bitmap {
        return topSpeedBitmap ?: (resourcesProvider
            .getDrawable(R.drawable.drawable_pin_top_speed)
            ?.toBitmap()
            .also { topSpeedBitmap = it } ?: BITMAP_STUB)
    }

    private fun buildTopSpeedLabel(date: Date): SpannedString {
        val builder = SpannableStringBuilder()
        builder.append(" ")

        // Capitalizes the first character using the default locale. An empty string is passed
        // through unchanged so that it[0] is never read.
        val topSpeedString = resourcesProvider.getString(R.string.info_max_velocity).let {
            if (it.isNotEmpty()) {
                val firstChar = it[0]
                val startsWithUpperCase = if (firstChar.isLowerCase()) {
                    firstChar.titlecase(Locale.getDefault())
                } else {
                    firstChar.toString()
                }
                startsWithUpperCase + it.substring(1)
            } else {
                it
            }
        }

        builder.append(topSpeedString)
        val separatorColor = resourcesProvider.getColor(color.deep_300)
        val separatorStart = builder.length
        builder.append(" • ")
        builder.setSpan(ForegroundColorSpan(separatorColor), separatorStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val dateStart = DateTimeUtils.getBestTimeFormat().format(date)
        builder.append(dateStart)

        builder.append(" ")

        return SpannedString(builder)
    }

    private fun getSegmentTypeBitmap(type: RouteModel.SegmentType): Bitmap {
        // One bitmap is cached per segment type. The when covers all three types.
        return routeBitmapCache.getOrPut(type) {
            val drawable = when (type) {
                RouteModel.SegmentType.WALKING -> R.drawable.drawable_pin_type_walking
                RouteModel.SegmentType.IN_VEHICLE -> R.drawable.drawable_pin_type_in_vehicle
                RouteModel.SegmentType.NO_GEO -> R.drawable.drawable_pin_type_no_geo
            }
            // This non-local return leaves getSegmentTypeBitmap before getOrPut stores anything,
            // so the stub is never cached.
            resourcesProvider.getDrawable(drawable)?.toBitmap() ?: return BITMAP_STUB
        }
    }

    private fun buildSegmentLabel(routeSegment: RouteModel.RouteSegment): SpannedString {
        val builder = SpannableStringBuilder()
        builder.append(" ")
        val transportType = when (routeSegment.type) {
            RouteModel.SegmentType.WALKING -> R.string.route_details_segment_type_walking
            RouteModel.SegmentType.IN_VEHICLE -> R.string.route_details_segment_type_in_vehicle
            RouteModel.SegmentType.NO_GEO -> R.string.route_no_geo_list_title
        }
        builder.append(resourcesProvider.getString(transportType))

        val separatorColor = resourcesProvider.getColor(color.deep_300)
        val separatorStart = builder.length
        builder.append(" • ")
        builder.setSpan(ForegroundColorSpan(separatorColor), separatorStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // The segment's time runs from the end of the start place's stay to the start of the
        // finish place's stay.
        val dateStart = DateTimeUtils.getBestTimeFormat().format(routeSegment.startPlace.dateEnd)
        val dateEnd = DateTimeUtils.getBestTimeFormat().format(routeSegment.finishPlace.dateStart)

        builder.append(dateStart)
        if (dateStart != dateEnd) {
            builder.append(" - ")
            builder.append(dateEnd)
        }
        builder.append(" ")

        return SpannedString(builder)
    }

    fun buildRoute(routeData: RouteModel.Data, selectedId: String?): RouteWithNodes {
        // Bitmaps drawn with the old theme's resources are cleared, and the view's background and
        // text color are set again. This is the only place the view is restyled.
        val themeChanged = resourcesProvider.isNightThemeMode() != lastThemeFlag
        if (themeChanged) {
            lastThemeFlag = resourcesProvider.isNightThemeMode()
            placeBitmapCache.clear()
            routeBitmapCache.clear()
            topSpeedBitmap = null
            changeActivityBitmap = null
            unknownPlaceBitmap = null

            pinInfo.setBackgroundDrawable(
                resourcesProvider.getDrawable(org.nordatra.tenetds.R.drawable.pin_info_background)?.apply {
                    setTint(resourcesProvider.getColor(color.deep_001))
                }
            )
            pinInfo.setTextColor(resourcesProvider.getColor(color.deep_999))
        }

        val colorZones = resourcesProvider.getColor(color.saturate_p_500)
        val colorNoGeo = resourcesProvider.getColor(color.deep_400)
        val colorWalking = resourcesProvider.getColor(color.primary_700)

        // Pairs each location with its segment's color and flattens all pairs into one list in
        // segment order.
        val routePoints = routeData.segments.map { segment ->
            val routeSegmentColor = when (segment.type) {
                RouteModel.SegmentType.WALKING -> colorWalking
                RouteModel.SegmentType.IN_VEHICLE -> colorZones
                RouteModel.SegmentType.NO_GEO -> colorNoGeo
            }

            segment.locations.map { point -> Pair(routeSegmentColor, point) }
        }.flatten()

        // first() and last() throw on an empty segment list, so buildRoute needs at least one
        // segment. Each segment also needs at least one location for the locations.first() and
        // last() calls below.
        val start = routeData.segments.first().startPlace
        val finish = routeData.segments.last().finishPlace
        // colors drops its first entry, giving one color per edge: a 4-point track gets 3 colors,
        // and edge i takes the color of point i + 1. isFlagVisible is true when the endpoints
        // differ: one known place and one unknown, two known zones with different ids, or two
        // unknown places at different locations.
        val route = RouteMapObject(
            id = "Route",
            track = routePoints.map { points -> points.second },
            colors = routePoints.map { points -> points.first }.drop(1),
            isFlagVisible = start is KnownPlaceEventModel != finish is KnownPlaceEventModel ||
                start is KnownPlaceEventModel && finish is KnownPlaceEventModel && start.safeZone.id != finish.safeZone.id ||
                start is UnknownPlaceEventModel && finish is UnknownPlaceEventModel && !start.location.isSameAs(finish.location),
        )

        // Each segment yields up to three nodes with ids P<i>, A<i> and S<i>. A node shows its
        // info only when its id equals selectedId.
        val nodes = routeData.segments.mapIndexed { index, segment ->
            val pinPlaceStart = "P$index"
            val nodePlaceStart = NodeMapObject(
                id = pinPlaceStart,
                location = segment.locations.first(),
                pin = placeMarkerBitmap(segment.startPlace, index == 0),
                text = renderToBitmap(buildPlaceLabel(segment.startPlace)),
                isInfoVisible = pinPlaceStart == selectedId,
                zIndex = if (index == 0) 4f else 2f + (index.toFloat() / routeData.segments.size.toFloat()),
                isWithFlag = index == 0 && route.isFlagVisible,
            )

            val pinRouteSeg = "A$index"
            val nodeRouteSeg = NodeMapObject(
                id = pinRouteSeg,
                location = segment.center,
                pin = getSegmentTypeBitmap(segment.type),
                text = renderToBitmap(buildSegmentLabel(segment)),
                isInfoVisible = pinRouteSeg == selectedId,
                zIndex = 1f + (index.toFloat() / routeData.segments.size.toFloat()),
                isWithFlag = false,
            )

            val topSpeed = segment.topSpeed
            val nodePlaceTopSpeed = if (topSpeed != null) {
                val pinTopSpeed = "S$index"
                NodeMapObject(
                    id = pinTopSpeed,
                    location = topSpeed.point,
                    pin = getTopSpeedBitmap(),
                    text = renderToBitmap(buildTopSpeedLabel(topSpeed.date)),
                    isInfoVisible = pinTopSpeed == selectedId,
                    zIndex = 3f,
                    isWithFlag = false,
                )
            } else {
                null
            }

            listOfNotNull(nodePlaceStart, nodeRouteSeg, nodePlaceTopSpeed)
        }.flatten()

        val end = routeData.segments.last().finishPlace
        // The finish id continues the P sequence, e.g. 3 segments give P0 to P2 for starts and P3
        // for the finish.
        val pinPlaceFinish = "P${routeData.segments.size}"
        val nodePlaceFinish = NodeMapObject(
            id = pinPlaceFinish,
            location = routeData.segments.last().locations.last(),
            pin = placeMarkerBitmap(end, true),
            text = renderToBitmap(buildPlaceLabel(end)),
            isInfoVisible = pinPlaceFinish == selectedId,
            zIndex = 5f,
            isWithFlag = route.isFlagVisible,
        )

        // The finish node goes last, after every per-segment node.
        return RouteWithNodes(route, nodes + nodePlaceFinish)
    }
}
