/*
 * Layout callback that stores the element's y position in window pixels into the float state each
 * time the element is placed; the screen attaches it to the track.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow

internal class PositionListener(private val position: MutableFloatState) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        position.floatValue = coordinates.positionInWindow().y
    }
}
