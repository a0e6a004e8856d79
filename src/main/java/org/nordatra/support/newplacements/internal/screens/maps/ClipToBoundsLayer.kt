/*
 * Turns on layer clipping, which hides the full-width picture of the right comparison half outside
 * that half's width.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import androidx.compose.ui.graphics.GraphicsLayerScope

internal object ClipToBoundsLayer : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        // Clip the layer to bounds
        layer.clip = true
    }
}
