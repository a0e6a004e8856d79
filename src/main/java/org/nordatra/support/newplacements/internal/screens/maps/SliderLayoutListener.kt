/*
 * Layout callback that stores where the element ends vertically, in window pixels. For example, y
 * 120 and height 80 give 200. The screen places both side labels from this value.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow

internal class SliderLayoutListener(
    private val position: MutableFloatState
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Bottom edge of the laid out element
        position.floatValue = coordinates.positionInWindow().y + coordinates.size.height
    }
}
