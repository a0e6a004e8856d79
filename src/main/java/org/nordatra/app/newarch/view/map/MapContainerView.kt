package org.nordatra.app.newarch.view.map

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import org.nordatra.map.view.MapContainer
import unnamed.MapController

/**
 * A map in a view that has no lifecycle of its own, such as a row of a list: it holds the built
 * [MapContainer], which [createAndInitialize] starts on the lifecycle of the screen the view is
 * shown in (once the view is in that screen), and says when the map is ready: [onMapReady] for the
 * subclass, then the listener. [name] tells the maps apart in the logs.
 */
abstract class MapContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val name: String = "",
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mapContainer = MapContainer(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    private var onMapReadyListener: ((MapController) -> Unit)? = null
    private var initializeRequested = false
    private var initialized = false

    open fun onMapReady(map: MapController) = Unit

    fun setOnMapReadyListener(listener: (MapController) -> Unit) {
        onMapReadyListener = listener
    }

    /** The saved state is not used: the map starts from its default camera each time. */
    fun createAndInitialize(savedState: Bundle?) {
        initializeRequested = true
        initialize()
    }

    /** Starts the map if the view was not yet in a screen when it was asked to. */
    fun onResume() {
        initialize()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initialize()
    }

    private fun initialize() {
        if (!initializeRequested || initialized) return
        val lifecycle = findViewTreeLifecycleOwner()?.lifecycle ?: return
        initialized = true
        mapContainer.initialize(lifecycle, emptyList()) { map ->
            onMapReady(map)
            onMapReadyListener?.invoke(map)
        }
    }

    /** Queued by the container until the map is ready. */
    fun moveCameraToPosition(latitude: Double, longitude: Double, zoom: Int) {
        mapContainer.moveCamera(latitude, longitude, zoom.toFloat())
    }
}
