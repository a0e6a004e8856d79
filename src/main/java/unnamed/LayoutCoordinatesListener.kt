/*
 * Callback type that receives a LayoutCoordinates value through onCoordinatesChanged.
 */
package unnamed

interface LayoutCoordinatesListener : androidx.compose.ui.e.b {

    fun onCoordinatesChanged(coordinates: LayoutCoordinates)

}
