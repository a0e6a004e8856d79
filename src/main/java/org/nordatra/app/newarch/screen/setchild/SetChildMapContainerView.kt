/*
 * Map view for the child setup screens. When the map is ready, it caps zoom at 20 and turns off
 * tilt gestures. Every camera move emits on onCameraMovePublisher, and zoomChangedListener is
 * called only when the zoom differs from the last one recorded. getSafeZoneGeometry turns an
 * on-screen circle into a geographic centre and a whole-number radius.
 */
package org.nordatra.app.newarch.screen.setchild

import android.content.Context
import android.util.AttributeSet

import io.reactivex.subjects.PublishSubject

import org.nordatra.app.newarch.view.locations.SafeZoneGeometry
import org.nordatra.app.newarch.view.map.MapBase
import org.nordatra.app.newarch.view.map.MapContainerView
import org.nordatra.app.views.map.utils.DistanceHelper
import org.nordatra.maps.common.model.MapLocation

class SetChildMapContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : MapContainerView(context, attrs, defStyleAttr) {

    private val maxZoomLevel = 20f
    private val distanceHelper = DistanceHelper()
    /**
     * -1 means no zoom has been recorded yet, so the first position change only stores the level
     * and does not call the listener.
     */
    private var zoom: Float = -1f

    var zoomChangedListener: ((zoom: Float) -> Unit)? = null

    val onCameraMovePublisher = PublishSubject.create<Unit>()

    override fun onMapReady(map: MapBase) {
        map.setMaxZoom(maxZoomLevel)
        map.setIsTiltGesturesEnabled(false)
    }

    override fun onPositionChanged() {
        onCameraMovePublisher.onNext(Unit)
        val currentZoom = getMap().currentZoomLevel()
        // Example: the first move at zoom 15 stores 15 with no callback, a later move at 15 does
        // nothing, and a move at 16 stores 16 and calls the listener with 16.
        if (zoom < 0) {
            zoom = currentZoom
        } else if (zoom != currentZoom) {
            zoom = currentZoom
            zoomChangedListener?.invoke(currentZoom)
        }
    }

    /**
     * The radius is in screen pixels and is measured along the x axis. For cx 100 and radius 50.5,
     * the edge point is (150, cy), because toInt truncates.
     */
    fun getSafeZoneGeometry(cx: Int, cy: Int, radius: Float): SafeZoneGeometry {
        val structuralCenter = fromScreenLocation(cx, cy)
        val structuralRadiusEnd = fromScreenLocation(
            (cx.toFloat() + radius).toInt(),
            cy
        )

        val radio = Math.abs(
            distanceHelper.calcDistanceBetween(
                MapLocation(structuralCenter.latitude, structuralCenter.longitude),
                MapLocation(structuralRadiusEnd.latitude, structuralRadiusEnd.longitude)

            ).distance
        )

        // The distance comes in the units DistanceHelper returns, and toInt cuts off any fraction.
        return SafeZoneGeometry(structuralCenter.latitude, structuralCenter.longitude, radio.toInt())
    }
}
