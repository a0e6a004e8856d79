/*
 * Map container that passes the "events" key to MapContainerView; once the map is ready it caps
 * zoom at 20 and turns off tilt gestures.
 */
package org.nordatra.app.newarch.view.map

import android.content.Context
import android.util.AttributeSet
import unnamed.MapController

class EventsMapContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MapContainerView(context, attrs, defStyleAttr, "events") {

    override fun onMapReady(map: MapController) {
        map.setMaxZoom(MAX_ZOOM)
        map.setTiltGesturesEnabled(false)
    }

    companion object {
        private const val MAX_ZOOM: Float = 20f
    }
}
