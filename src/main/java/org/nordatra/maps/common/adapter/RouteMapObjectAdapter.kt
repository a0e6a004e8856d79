/*
 * Turns a RouteMapObject into four map primitives and keeps them in step with later versions of
 * that object. create builds a wide background line and a narrow foreground line over the same
 * track, plus start and end pins, and packs them into a RoutePrimitiveHolder. update takes that
 * holder and a newer RouteMapObject, and writes only the properties that differ. clear releases
 * all four primitives. The holder is the only state shared between these calls, so callers must
 * pass back the holder that create returned.
 */
package org.nordatra.maps.common.adapter

import android.content.Context
import android.graphics.PointF

import androidx.core.content.ContextCompat

import unnamed.sameBitmap as isTheSame
import org.nordatra.maps.common.mapobject.RouteMapObject
import org.nordatra.maps.common.primitive.Marker
import org.nordatra.maps.common.primitive.Polyline
import org.nordatra.maps.common.primitive.factory.MarkerFactory
import org.nordatra.maps.common.primitive.factory.PolylineFactory
import org.nordatra.uikit.extensions.dpToPx

/**
 * Colours arrive as resource ids and are resolved through context on every create and update call.
 */
class RouteMapObjectAdapter(
    private val markerFactory: MarkerFactory,
    private val polylineFactory: PolylineFactory,
    private val context: Context
) : MapObjectAdapter<RouteMapObject, RouteMapObjectAdapter.RoutePrimitiveHolder>() {

    companion object {
        private const val POLYLINE_Z_INDEX = 6f
        private const val MARKER_Z_INDEX = 6f
        /**
         * Centre anchor, so each pin icon is centred on its track point rather than hanging from
         * it.
         */
        private val ANCHOR = PointF(0.5f, 0.5f)
        private val TRACK_FOREGROUND_WIDTH = 4f.dpToPx
        /**
         * The background is 9 dp and the foreground 4 dp, so about 2.5 dp of background colour
         * shows on each side of the foreground line.
         */
        private val TRACK_BACKGROUND_WIDTH = 9f.dpToPx
    }

    /**
     * mapObject.track must not be empty, because first() and last() throw NoSuchElementException
     * on an empty list.
     */
    override fun create(mapObject: RouteMapObject): RoutePrimitiveHolder {
        // Both polylines, and both markers, share mapObject.id, so that id alone does not tell the
        // four primitives apart.
        val backgroundPolyline = polylineFactory.create(
            id = mapObject.id,
            zIndex = POLYLINE_Z_INDEX,
            isVisible = true,
            tracks = mapObject.track,
            width = TRACK_BACKGROUND_WIDTH,
            colors = listOf(ContextCompat.getColor(context, mapObject.backgroundColorRes))
        )
        val foregroundPolyline = polylineFactory.create(
            id = mapObject.id,
            zIndex = POLYLINE_Z_INDEX,
            isVisible = true,
            tracks = mapObject.track,
            width = TRACK_FOREGROUND_WIDTH,
            colors = listOf(ContextCompat.getColor(context, mapObject.foregroundColorRes))
        )
        // The start pin sits on the last track point, the end pin on the first one
        val startMarker = markerFactory.create(
            id = mapObject.id,
            zIndex = MARKER_Z_INDEX,
            isVisible = mapObject.pinStartBitmap != null,
            location = mapObject.track.last(),
            icon = mapObject.pinStartBitmap,
            anchor = ANCHOR
        )
        val endMarker = markerFactory.create(
            id = mapObject.id,
            zIndex = MARKER_Z_INDEX,
            isVisible = mapObject.pinEndBitmap != null,
            location = mapObject.track.first(),
            icon = mapObject.pinEndBitmap,
            anchor = ANCHOR
        )
        return RoutePrimitiveHolder(backgroundPolyline, foregroundPolyline, startMarker, endMarker)
    }

    override fun update(primitiveHolder: RoutePrimitiveHolder, mapObject: RouteMapObject) {
        // Only the background points are compared, because both lines always receive the same
        // track; this holds only while nothing else changes one line alone.
        if (primitiveHolder.backgroundPolyline.points != mapObject.track) {
            primitiveHolder.backgroundPolyline.points = mapObject.track
            primitiveHolder.foregroundPolyline.points = mapObject.track
        }
        val backgroundPolylineColor = ContextCompat.getColor(context, mapObject.backgroundColorRes)
        if (primitiveHolder.backgroundPolyline.color != backgroundPolylineColor) {
            primitiveHolder.backgroundPolyline.color = backgroundPolylineColor
        }
        val foregroundPolylineColor = ContextCompat.getColor(context, mapObject.foregroundColorRes)
        if (primitiveHolder.foregroundPolyline.color != foregroundPolylineColor) {
            primitiveHolder.foregroundPolyline.color = foregroundPolylineColor
        }
        // Visibility is settled first, so a pin that becomes visible in this call also gets its
        // current location and icon below.
        if (primitiveHolder.startMarker.isVisible != (mapObject.pinStartBitmap != null)) {
            primitiveHolder.startMarker.isVisible = mapObject.pinStartBitmap != null
        }
        // A hidden pin keeps its old location and icon until it is shown again, and the block
        // below then refreshes both.
        if (primitiveHolder.startMarker.isVisible) {
            if (primitiveHolder.startMarker.location != mapObject.track.last()) {
                primitiveHolder.startMarker.location = mapObject.track.last()
            }
            // The icon is replaced only when isTheSame reports a difference.
            if (!primitiveHolder.startMarker.icon.isTheSame(mapObject.pinStartBitmap)) {
                primitiveHolder.startMarker.icon = mapObject.pinStartBitmap
            }
        }
        if (primitiveHolder.endMarker.isVisible != (mapObject.pinEndBitmap != null)) {
            primitiveHolder.endMarker.isVisible = mapObject.pinEndBitmap != null
        }
        if (primitiveHolder.endMarker.isVisible) {
            if (primitiveHolder.endMarker.location != mapObject.track.first()) {
                primitiveHolder.endMarker.location = mapObject.track.first()
            }
            if (!primitiveHolder.endMarker.icon.isTheSame(mapObject.pinEndBitmap)) {
                primitiveHolder.endMarker.icon = mapObject.pinEndBitmap
            }
        }
    }

    /**
     * After this call the holder's primitives have been cleared, so a new create is needed to draw
     * the route again.
     */
    override fun clear(primitiveHolder: RoutePrimitiveHolder) {
        primitiveHolder.apply {
            backgroundPolyline.clear()
            foregroundPolyline.clear()
            startMarker.clear()
            endMarker.clear()
        }
    }

    /**
     * A data class, so two holders are equal when all four primitives compare equal.
     */
    data class RoutePrimitiveHolder(
        val backgroundPolyline: Polyline,
        val foregroundPolyline: Polyline,
        val startMarker: Marker,
        val endMarker: Marker,
    ) : MapObjectAdapter.PrimitiveHolder
}
