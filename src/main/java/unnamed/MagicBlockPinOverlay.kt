package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import kotlin.math.pow

class MagicBlockPinOverlay {

    private var location: GeoPoint? = null
    private var pin: MagicBlockPin? = null
    private var visible: Boolean = false

    fun setVisible(map: MapContainer, visible: Boolean) {
        this.visible = visible
        // Hiding removes the pin and clears the stored location, unlike hidePin.
        if (visible) showPin(map) else removePin(map)
    }

    /**
     * Creates a pin using location
     * @param context Context to create view
     * @param map container to add object to
     * @param onPinClicked event invoked on pin click
     */
    fun createPin(context: Context, map: MapContainer, onPinClicked: () -> Unit) {
        // A zoom-adjusted pin location wins over the base location; with neither known, no pin is
        // created.
        val currentLocation: GeoPoint = pin?.location ?: location ?: return
        val view: View = MagicBlockPinBinding.inflate(LayoutInflater.from(context)).root
        pin = MagicBlockPin(MAGIC_BLOCK_PIN_ID, currentLocation, view, visible = visible)
        // The touch listener consumes every event, so clicks only arrive through performClick on
        // ACTION_UP.
        pin?.view?.setOnTouchListener { v, event -> onPinTouch(v, event) }
        pin?.view?.setOnClickListener { dispatchPinClick(onPinClicked, it) }
        refreshPin(map)
    }

    /**
     * Updates the location for the pin
     * @param location to add pin to
     */
    fun updateLocation(location: GeoPoint) {
        // don't overwrite location once it has been set
        if (this.location != null) return
        // Base location is shifted by fixed offsets: 0.00015 latitude and 0.002 longitude.
        val calibrated = location.copy(
            latitude = location.latitude - PIN_OFFSET_LATITUDE,
            longitude = location.longitude - PIN_OFFSET_LONGITUDE
        )
        this.location = calibrated
    }

    /**
     * Show/hide the pin when the map is moved
     * Below the default zoom level the base location is shifted by an offset
     * that grows with the difference to the default zoom level
     * @param map container to add object to
     */
    fun onMapMoved(map: MapContainer) {
        // Moves are ignored while hidden, so the pin keeps its last location.
        if (!visible) return
        when {
            isZoomAboveThreshold(map) -> {
                location?.let { baseLocation ->
                    map.getZoomLevel()?.let { zoom ->
                        var pinLocation = baseLocation
                        if (zoom < PIN_DEFAULT_ZOOM_LEVEL) {
                            // Zoom 14 gives scale 2^2 - 1 = 3, shifting latitude by a further
                            // 0.00045; zoom 15 gives scale 1.
                            val scale = 2f.pow(PIN_DEFAULT_ZOOM_LEVEL - zoom) - 1
                            pinLocation = GeoPoint(
                                latitude = baseLocation.latitude - PIN_OFFSET_LATITUDE * scale,
                                longitude = baseLocation.longitude - scale * PIN_OFFSET_LONGITUDE
                            )
                        }
                        pin = pin?.copy(location = pinLocation)
                    }
                }
                // Runs even when location or zoom is null, showing the pin where it last was.
                showPin(map)
            }

            else -> hidePin(map)
        }
    }

    /**
     * Remove pin from container
     * @param map container to remove pin from
     */
    fun removePin(map: MapContainer) {
        map.removeMapObject(MAGIC_BLOCK_PIN_ID)
        visible = false
        pin = null
        // Clearing location lets the next updateLocation store a new one.
        location = null
    }

    private fun showPin(map: MapContainer) {
        pin = pin?.copy(visible = true)
        refreshPin(map)
    }

    private fun hidePin(map: MapContainer) {
        pin = pin?.copy(visible = false)
        refreshPin(map)
    }

    private fun refreshPin(map: MapContainer) {
        pin?.let(map::addMapObject)
    }

    private fun isZoomAboveThreshold(map: MapContainer): Boolean =
        (map.getZoomLevel() ?: 0f) > PIN_ZOOM_THRESHOLD

    companion object {
        private const val PIN_DEFAULT_ZOOM_LEVEL = 16F
        private const val PIN_ZOOM_THRESHOLD = 6.9F
        private const val MAGIC_BLOCK_PIN_ID = "magic_block_pin_id"

        private const val PIN_OFFSET_LATITUDE = 0.00015F
        private const val PIN_OFFSET_LONGITUDE = 0.002F

        private fun dispatchPinClick(onPinClicked: () -> Unit, v: View) = onPinClicked()

        private fun onPinTouch(v: View, event: MotionEvent): Boolean {
            // Returning true consumes the event whatever its action.
            if (event.action == MotionEvent.ACTION_UP) v.performClick()
            return true
        }
    }
}
