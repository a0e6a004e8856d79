/*
 * Layer block that shifts the element horizontally by width × percent / 100 dp, passed through
 * dpToPx. For example, width 237 at 50 percent gives 118.5dp. The state is read at draw time.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope
import unnamed.dpToPx

internal class SliderAlphaLayer(
    private val width: Int,
    private val percent: MutableFloatState
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.translationX = (width * percent.floatValue / 100f).dpToPx()
    }
}
