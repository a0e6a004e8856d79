/*
 * Layer block that moves the element vertically by the Int state's current value in pixels. The
 * state is read at draw time, so each animation step shifts the element.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class ButtonOffsetLayer(private val offset: State<Int>) :
    Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.translationY = offset.value.toFloat()
    }
}
