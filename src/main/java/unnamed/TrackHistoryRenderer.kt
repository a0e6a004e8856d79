/*
 * Turns a TrackMapObject into map lines and markers and keeps them in a HistoryPrimitiveHolder.
 * createHolder splits all track points but the last into parts that end at each point with a
 * marker, colors each part from its first point and fades older parts. It then draws a separate
 * fully opaque segment from the second-to-last to the last point. Markers for reference points,
 * the latest point, the pin and the bubble are built in the same pass. updateHolder relies on
 * removeHolder clearing every primitive the holder references, so any primitive added to the
 * holder must also be cleared there.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.PointF

/**
 * Renders a track as dashed polylines, one per part between break points, plus ref-point markers,
 * a latest-point marker, a pin and a bubble. A change draws them anew.
 */
class TrackHistoryRenderer(
    private val context: Context,
) : MapPrimitiveManager<TrackMapObject, TrackHistoryRenderer.HistoryPrimitiveHolder>() {

    /**
     * Builds every primitive for one track object, and stores pointsCount and trackParts beside
     * them as a record of what the lines were built from.
     */
    override fun createHolder(mapObject: TrackMapObject): HistoryPrimitiveHolder {
        // Parts cover every track point except the last; the final stretch is drawn by
        // lastPartOfTrack instead.
        val trackParts =
            splitTrackParts(mapObject.trackPoints)
        val lastPartOfTrack = buildLastPart(mapObject, trackParts)
        // The latest-point marker is always created, even when lastMarker is null, passing false
        // and a placeholder point at 0,0 so the non-null holder field can be filled; the bubble
        // likewise passes false when timePoint is null.
        return HistoryPrimitiveHolder(
            polyLines =
                trackParts
                    .map {
                        polylineFactory.createPolyline(
                            mapObject.id,
                            1.0f,
                            isVisible = true,
                            isClickable = true,
                            points = it.second,
                            width = strokeWidth,
                            patterns = dashPattern,
                            color = it.first,
                        )
                    }.toMutableList(),
            lastPartOfTrack =
                polylineFactory
                    .createPolyline(
                        mapObject.id,
                        1.0f,
                        isVisible = true,
                        isClickable = true,
                        points = lastPartOfTrack.second,
                        width = strokeWidth,
                        patterns = dashPattern,
                        color = lastPartOfTrack.first,
                    ),
            refPointMarkers =
                mapObject.markers
                    .map {
                        markerFactory.createMarker(
                            mapObject.id,
                            1.1f,
                            true,
                            true,
                            it.first,
                            it.second,
                            PointF(0.5f, 0.5f),
                        )
                    }.toMutableList(),
            latestPointMarker =
                markerFactory.createMarker(
                    mapObject.id,
                    1.9f,
                    mapObject.lastMarker != null,
                    true,
                    mapObject.lastMarker?.first ?: GeoPoint2(0.0, 0.0),
                    mapObject.lastMarker?.second,
                    PointF(0.5f, 0.5f),
                ),
            pinMarker =
                markerFactory.createMarker(
                    mapObject.id,
                    2.0f,
                    true,
                    true,
                    mapObject.location,
                    mapObject.icon,
                    PointF(0.5f, 1f),
                ),
            bubbleMarker =
                markerFactory.createMarker(
                    mapObject.id,
                    2.1f,
                    mapObject.timePoint != null,
                    true,
                    mapObject.location,
                    mapObject.timePoint,
                    PointF(0.5f, 2f),
                ),
            pointsCount = mapObject.trackPoints.size,
            trackParts = trackParts,
        )
    }

    /**
     * The built map's lines and markers cannot be changed in place, so a changed path is drawn anew: the old
     * primitives are cleared and the holder takes the new ones.
     */
    override fun updateHolder(
        primitiveHolder: HistoryPrimitiveHolder,
        mapObject: TrackMapObject,
    ) {
        // Clearing comes first, because otherwise the old primitives would stay on the map once
        // the fields are overwritten.
        removeHolder(primitiveHolder)
        val drawn = createHolder(mapObject)
        // The new primitives are copied into the existing holder rather than returned as a new
        // holder, so any reference to this holder stays current.
        primitiveHolder.polyLines = drawn.polyLines
        primitiveHolder.lastPartOfTrack = drawn.lastPartOfTrack
        primitiveHolder.refPointMarkers = drawn.refPointMarkers
        primitiveHolder.latestPointMarker = drawn.latestPointMarker
        primitiveHolder.pinMarker = drawn.pinMarker
        primitiveHolder.bubbleMarker = drawn.bubbleMarker
        primitiveHolder.pointsCount = drawn.pointsCount
        primitiveHolder.trackParts = drawn.trackParts
    }

    private fun buildLastPart(
        mapObject: TrackMapObject,
        trackParts: List<Pair<Int, List<GeoPoint2>>>,
    ): Pair<Int, List<GeoPoint2>> {
        // End of the last segment: the final track point, or the object's location when there are
        // no track points.
        val trackPoint: GeoPoint2 =
            mapObject.trackPoints.lastOrNull()?.location
                ?: mapObject.location
        // Start of the last segment: the second-to-last point when there are two or more, the only
        // point when there is one, and a point at the object's location with no marker and color
        // resource 0 when the list is empty.
        val realPoint: TrackMapObject.TrackPoint =
            when {
                mapObject.trackPoints.size > 1 -> mapObject.trackPoints[mapObject.trackPoints.lastIndex - 1]
                mapObject.trackPoints.isEmpty() -> {
                    TrackMapObject.TrackPoint(mapObject.location, false, 0)
                }

                else -> mapObject.trackPoints.last()
            }

        // opacityFor(size - 1, size) always has relative index 1, so this segment is fully opaque,
        // even with zero parts where it is opacityFor(-1, 0).
        return Pair(
            withAlpha(
                context.getColor(realPoint.colorRes),
                opacityFor(trackParts.size - 1, trackParts.size),
            ),
            listOf(realPoint.location, trackPoint),
        )
    }

    private fun splitTrackParts(trackPoints: List<TrackMapObject.TrackPoint>): List<Pair<Int, List<GeoPoint2>>> {
        if (trackPoints.isEmpty()) return emptyList()
        // With a single track point this is empty, and the else branch then yields no parts.
        val points = trackPoints.subList(0, trackPoints.lastIndex)
        // Two track points leave one point here, drawn as a zero-length line at that point with
        // opacityFor(1, 1) = 1.0.
        return if (points.size == 1) {
            listOf(
                Pair(
                    withAlpha(
                        context.getColor(points.first().colorRes),
                        opacityFor(1, points.size),
                    ),
                    listOf(points.first().location, points.first().location),
                ),
            )
        } else {
            // Splits at marker points, each one ending a part and starting the next. Example with
            // five points and a marker at index 2: end stops at 2 and gives slice 0..2, then end
            // runs to 5 and gives slice 2..4, and start becomes 5 so the loop ends.
            val trackParts = mutableListOf<List<TrackMapObject.TrackPoint>>()
            var start = 0
            var end = 1
            while (start < points.size) {
                // The scan starts at end = 1, so a marker on the first point never closes a part.
                while (end < points.size && !points[end].hasMarker) end++

                val endIncl = if (end < points.size) end + 1 else end
                // endIncl includes the marker point in its part; when no marker was found, end
                // already equals the size.
                val part = points.slice(start until endIncl)
                trackParts.add(part)

                // The next part starts at the marker point, and end moves past it so the same
                // marker does not stop the scan again.
                start = end
                end++
            }

            val coloredParts = mutableListOf<Pair<Int, List<GeoPoint2>>>()
            trackParts.forEachIndexed { i, part ->
                val color =
                    context.getColor(part.first().colorRes).let {
                        // Each part takes its first point's color, scaled so older parts fade.
                        withAlpha(color = it, alpha = opacityFor(i, trackParts.size))
                    }
                coloredParts.add(
                    Pair(color, part.map { trackPoint -> trackPoint.location }),
                )
            }

            coloredParts
        }
    }

    private fun opacityFor(
        segmentIndex: Int,
        totalSegments: Int,
    ): Float {
        // Counts back from the newest part, which has relativeIndex 1. Example with three parts:
        // indices 0, 1 and 2 give 3, 2 and 1, so opacities are 0.8, 0.9 and 1.0; seven or more
        // back stays at 0.4.
        val relativeIndex = (totalSegments - segmentIndex)
        return when {
            relativeIndex < 2.0f -> 1.0f
            relativeIndex < 7.0f -> (11 - relativeIndex) * 0.1f
            else -> 0.4f
        }
    }

    private fun withAlpha(
        color: Int,
        alpha: Float,
    ): Int {
        // Alpha multiplies the color's own alpha, so an opaque color at 0.8 gets alpha 204, while
        // red, green and blue are kept.
        val a = (Color.alpha(color) * alpha).toInt()
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return Color.argb(a, r, g, b)
    }

    /**
     * Clears every primitive the holder drew.
     */
    override fun removeHolder(primitiveHolder: HistoryPrimitiveHolder) {
        primitiveHolder.polyLines.forEach {
            it.clear()
        }
        primitiveHolder.lastPartOfTrack.clear()
        primitiveHolder.refPointMarkers.forEach {
            it.clear()
        }
        primitiveHolder.latestPointMarker.clear()
        primitiveHolder.pinMarker.clear()
        primitiveHolder.bubbleMarker.clear()
    }

    /**
     * pointsCount is the size trackParts was last built from.
     */
    data class HistoryPrimitiveHolder(
        var polyLines: MutableList<MapPolyline>,
        var lastPartOfTrack: MapPolyline,
        var refPointMarkers: MutableList<Marker>,
        var latestPointMarker: Marker,
        var pinMarker: Marker,
        var bubbleMarker: Marker,
        var pointsCount: Int,
        var trackParts: List<Pair<Int, List<GeoPoint2>>>,
    ) : MapPrimitiveManager.PrimitiveHolder

    companion object {
        /**
         * Shared by all renderers: 8 dp dashes with 8 dp gaps and a 3 dp line width, converted to
         * pixels once when the class is initialized.
         */
        private val dashPattern: List<PatternSegment> =
            listOf(
                PatternSegment.Dash(DimensionUtils.dpToPx(8f)),
                PatternSegment.Gap(DimensionUtils.dpToPx(8f)),
            )
        private val strokeWidth = DimensionUtils.dpToPx(3f)
    }
}
