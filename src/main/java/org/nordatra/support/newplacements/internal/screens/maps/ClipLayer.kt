/*
 * Layer block that turns on clipping, so content drawn beyond the element's bounds is cut off.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import androidx.compose.ui.graphics.GraphicsLayerScope

internal object ClipLayer : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.clip = true
    }
}
