/*
 * Layout callback that converts the element's measured height from pixels to dp with the given
 * density and stores it. The screen attaches it to the root layout, whose height sizes both
 * comparison halves.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class SliderOffsetListener(
    private val density: Density,
    private val offset: MutableState<Dp>
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        offset.value = with(density) {
            coordinates.size.height.toDp()
        }
    }
}
