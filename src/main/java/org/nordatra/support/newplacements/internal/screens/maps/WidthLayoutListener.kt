/*
 * Layout callback that stores the element's measured height, converted from pixels to dp, in the
 * given state. The screen uses it to record the lower picture's height.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class WidthLayoutListener(private val density: Density, private val width: MutableState<Dp>) :
    Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        width.value = with(density) {
            coordinates.size.height.toDp()
        }
    }
}
