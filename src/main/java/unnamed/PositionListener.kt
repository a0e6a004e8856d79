/*
 * A Modifier element whose onPositioned receives a LayoutCoordinates value.
 */
package unnamed

import androidx.compose.ui.Modifier

interface PositionListener : Modifier.Element {
    fun onPositioned(coordinates: LayoutCoordinates)
}
