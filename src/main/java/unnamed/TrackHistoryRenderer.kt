package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.PointF

/**
 * Renders a track as dashed polylines, one per part between break points, plus ref-point markers,
 * a latest-point marker, a pin and a bubble. Polylines and ref markers are pooled: update reuses
 * and hides them but never removes them.
 */
class TrackHistoryRenderer(
    private val context: Context,
) : MapPrimitiveManager<TrackMapObject, TrackHistoryRenderer.HistoryPrimitiveHolder>() {

    override fun create(mapObject: TrackMapObject): HistoryPrimitiveHolder {
        val trackParts =
            splitTrackParts(mapObject.points)
        val lastPartOfTrack = buildLastPart(mapObject, trackParts)
        return HistoryPrimitiveHolder(
            polyLines =
                trackParts
                    .map {
                        polylineFactory.create(
                            mapObject.id,
                            1.0f,
                            visible = true,
                            zIndexMarker = true,
                            geoPoints = it.second,
                            strokeWidth = strokeWidth,
                            dashPattern = dashPattern,
                            color = it.first,
                        )
                    }.toMutableList(),
            lastPartOfTrack =
                polylineFactory
                    .create(
                        mapObject.id,
                        1.0f,
                        visible = true,
                        zIndexMarker = true,
                        geoPoints = lastPartOfTrack.second,
                        strokeWidth = strokeWidth,
                        dashPattern = dashPattern,
                        color = lastPartOfTrack.first,
                    ),
            refPointMarkers =
                mapObject.refPoints
                    .map {
                        markerFactory.create(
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
                markerFactory.create(
                    mapObject.id,
                    1.9f,
                    mapObject.pin != null,
                    true,
                    mapObject.pin?.first ?: GeoPoint2(0.0, 0.0),
                    mapObject.pin?.second,
                    PointF(0.5f, 0.5f),
                ),
            pinMarker =
                markerFactory.create(
                    mapObject.id,
                    2.0f,
                    true,
                    true,
                    mapObject.point,
                    mapObject.pinIcon,
                    PointF(0.5f, 1f),
                ),
            bubbleMarker =
                markerFactory.create(
                    mapObject.id,
                    2.1f,
                    mapObject.bubbleIcon != null,
                    true,
                    mapObject.point,
                    mapObject.bubbleIcon,
                    PointF(0.5f, 2f),
                ),
            pointsCount = mapObject.points.size,
            trackParts = trackParts,
        )
    }

    override fun update(
        primitiveHolder: HistoryPrimitiveHolder,
        mapObject: TrackMapObject,
    ) {
        // Parts are recomputed only when the point count changes. A list that keeps its size but
        // changes its points leaves the polylines as they are.
        if (mapObject.points.size != primitiveHolder.pointsCount) {
            primitiveHolder.pointsCount = mapObject.points.size
            primitiveHolder.trackParts = splitTrackParts(mapObject.points)
            // Fewer parts than visible lines: hide the surplus from index trackParts.size on.
            // Nothing is removed from the pool.
            if (primitiveHolder.trackParts.size <
                primitiveHolder.polyLines.filter { it.isVisible }.size
            ) {
                for (i in
                    primitiveHolder.trackParts.size..primitiveHolder.polyLines.lastIndex) {
                    primitiveHolder.polyLines[i].isVisible = false
                }
            } else {
                // Grow the pool so every part has a polyline. New lines use the same arguments as
                // in create, so they match the originals.
                if (primitiveHolder.trackParts.size > primitiveHolder.polyLines.size) {
                    for (i in primitiveHolder.polyLines.size until primitiveHolder.trackParts.size) {
                        val trackPoint = primitiveHolder.trackParts[i]
                        primitiveHolder.polyLines.add(
                            polylineFactory
                                .create(
                                    mapObject.id,
                                    1.0f,
                                    visible = true,
                                    zIndexMarker = true,
                                    geoPoints = trackPoint.second,
                                    strokeWidth = strokeWidth,
                                    dashPattern = dashPattern,
                                    color = trackPoint.first,
                                ),
                        )
                    }
                }
                // Rewrite color and points of every used line, since each part's opacity depends
                // on the total part count.
                for (i in 0 until primitiveHolder.trackParts.size) {
                    val (color, points) = primitiveHolder.trackParts[i]
                    primitiveHolder.polyLines[i].apply {
                        this.color = color
                        items = points
                        isVisible = true
                    }
                }
            }
        }

        val lastPartOfTrack = buildLastPart(mapObject, primitiveHolder.trackParts)
        // Only the points are compared. The color is rewritten only when the points change.
        if (lastPartOfTrack.second != primitiveHolder.lastPartOfTrack.items) {
            primitiveHolder.lastPartOfTrack.items = lastPartOfTrack.second
            primitiveHolder.lastPartOfTrack.color = lastPartOfTrack.first
        }

        // Reuse ref markers by index and create new ones only past the end of the pool.
        mapObject.refPoints.forEachIndexed { i, refPoint ->
            if (i < primitiveHolder.refPointMarkers.size) {
                primitiveHolder.refPointMarkers[i].run {
                    if (style != refPoint.first) {
                        style = refPoint.first
                    }
                    if (!sameBitmap(icon, refPoint.second)) {
                        icon = refPoint.second
                    }
                    isVisible = true
                }
            } else {
                primitiveHolder.refPointMarkers.add(
                    markerFactory.create(
                        mapObject.id,
                        1.1f,
                        true,
                        true,
                        refPoint.first,
                        refPoint.second,
                        PointF(0.5f, 0.5f),
                    ),
                )
            }
        }
        // Hide markers beyond the current ref points. The range is empty when there is no surplus.
        for (i in mapObject.refPoints.size..primitiveHolder.refPointMarkers.lastIndex) {
            primitiveHolder.refPointMarkers[i].isVisible = false
        }

        val pin = mapObject.pin
        // Visibility follows whether pin is set. Showing the marker again writes style and icon
        // unconditionally, because they may be stale from while it was hidden.
        if (primitiveHolder.latestPointMarker.isVisible) {
            if (pin == null) {
                primitiveHolder.latestPointMarker.isVisible = false
            } else {
                if (primitiveHolder.latestPointMarker.style != pin.first) {
                    primitiveHolder.latestPointMarker.style = pin.first
                }
                if (!sameBitmap(pin.second, primitiveHolder.latestPointMarker.icon)) {
                    primitiveHolder.latestPointMarker.icon = pin.second
                }
            }
        } else {
            if (pin != null) {
                primitiveHolder.latestPointMarker.isVisible = true
                primitiveHolder.latestPointMarker.style = pin.first
                primitiveHolder.latestPointMarker.icon = pin.second
            }
        }

        // Pin and bubble both sit on mapObject.point, so the bubble moves only together with the
        // pin.
        if (primitiveHolder.pinMarker.style != mapObject.point) {
            primitiveHolder.pinMarker.style = mapObject.point
            primitiveHolder.bubbleMarker.style = mapObject.point
        }
        // Bubble visibility is recomputed only when the icon changes; a null icon hides it.
        if (!sameBitmap(mapObject.bubbleIcon, primitiveHolder.bubbleMarker.icon)) {
            primitiveHolder.bubbleMarker.icon = mapObject.bubbleIcon
            primitiveHolder.bubbleMarker.isVisible = mapObject.bubbleIcon != null
        }
    }

    /**
     * Final segment from the second-to-last point to the last one, colored by its start point.
     * With one point, both ends are that point; with none, both are mapObject.point. Opacity is
     * always 1.0 because the relative index is always 1, even with zero parts.
     */
    private fun buildLastPart(
        mapObject: TrackMapObject,
        trackParts: List<Pair<Int, List<GeoPoint2>>>,
    ): Pair<Int, List<GeoPoint2>> {
        val trackPoint: GeoPoint2 =
            mapObject.points.lastOrNull()?.point
                ?: mapObject.point
        val realPoint =
            when {
                mapObject.points.size > 1 -> mapObject.points[mapObject.points.lastIndex - 1]
                mapObject.points.isEmpty() -> {
                    TrackPoint(mapObject.point, false, 0)
                }

                else -> mapObject.points.last()
            }

        return Pair(
            withAlpha(
                context.getColor(realPoint.colorRes),
                opacityFor(trackParts.size - 1, trackParts.size),
            ),
            listOf(realPoint.point, trackPoint),
        )
    }

    /**
     * Splits all points except the last, which belongs to the final segment, into parts. A break
     * point closes one part and opens the next, so neighbouring lines join. Example: points 0..4
     * with a break at 2 give [0,1,2] and [2,3,4]. Two input points give one zero-length part; one
     * input point gives no parts.
     */
    private fun splitTrackParts(trackPoints: List<TrackPoint>): List<Pair<Int, List<GeoPoint2>>> {
        if (trackPoints.isEmpty()) return emptyList()
        val points = trackPoints.subList(0, trackPoints.lastIndex)
        return if (points.size == 1) {
            listOf(
                Pair(
                    withAlpha(
                        context.getColor(points.first().colorRes),
                        opacityFor(1, points.size),
                    ),
                    listOf(points.first().point, points.first().point),
                ),
            )
        } else {
            val trackParts = mutableListOf<List<TrackPoint>>()
            var start = 0
            var end = 1
            while (start < points.size) {
                // Index 0 is never tested here, so a part may begin on a break.
                while (end < points.size && !points[end].isBreak) end++

                val endIncl = if (end < points.size) end + 1 else end
                // A break on the last point adds a final one-point part.
                val part = points.slice(start until endIncl)
                trackParts.add(part)

                start = end
                end++
            }

            val coloredParts = mutableListOf<Pair<Int, List<GeoPoint2>>>()
            trackParts.forEachIndexed { i, part ->
                val color =
                    context.getColor(part.first().colorRes).let {
                        withAlpha(color = it, alpha = opacityFor(i, trackParts.size))
                    }
                coloredParts.add(
                    Pair(color, part.map { trackPoint -> trackPoint.point }),
                )
            }

            coloredParts
        }
    }

    /**
     * The newest part (relative index 1) is opaque, relative indices 2..6 fade from 0.9 to 0.5,
     * and older parts stay at 0.4. Example: 4 parts get 0.7, 0.8, 0.9, 1.0.
     */
    private fun opacityFor(
        segmentIndex: Int,
        totalSegments: Int,
    ): Float {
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
        // Scales the color's own alpha instead of replacing it: 255 * 0.7 truncates to 178.
        val a = (Color.alpha(color) * alpha).toInt()
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return Color.argb(a, r, g, b)
    }

    /**
     * Also clears hidden pooled primitives, since update never removes them.
     */
    override fun clear(primitiveHolder: HistoryPrimitiveHolder) {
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
     * pointsCount is the size trackParts was last built from. The pools may hold more entries than
     * are in use; the extras are hidden.
     */
    data class HistoryPrimitiveHolder(
        val polyLines: MutableList<ColorSelector>,
        val lastPartOfTrack: ColorSelector,
        val refPointMarkers: MutableList<MapMarker>,
        val latestPointMarker: MapMarker,
        val pinMarker: MapMarker,
        val bubbleMarker: MapMarker,
        var pointsCount: Int,
        var trackParts: List<Pair<Int, List<GeoPoint2>>>,
    ) : MapPrimitiveManager.PrimitiveHolder

    companion object {
        /**
         * Shared by all instances: 8dp dashes, 8dp gaps, 3dp stroke.
         */
        private val dashPattern: List<PatternSegment> =
            listOf(
                PatternSegment.Dash(DimensionUtils.dpToPx(8)),
                PatternSegment.Gap(DimensionUtils.dpToPx(8)),
            )
        private val strokeWidth = DimensionUtils.dpToPx(3)
    }
}
