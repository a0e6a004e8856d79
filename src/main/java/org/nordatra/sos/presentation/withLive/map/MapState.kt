/*
 * Map screen states: nothing to show, a start location to set up the map, or a pin to draw.
 */
package org.nordatra.sos.presentation.withLive.map

import unnamed.GeoPoint2
import unnamed.ChildLocations as PinState

sealed class MapState {
    data object Empty : MapState()
    data class Init(
        val location: GeoPoint2,
    ) : MapState()

    data class Display(
        val pinState: PinState,
    ) : MapState()
}
