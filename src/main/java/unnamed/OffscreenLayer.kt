/*
 * Switches a graphics layer to offscreen compositing, so blend modes drawn inside it act only on
 * that layer's own pixels.
 */
package unnamed

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

internal object OffscreenLayer : (GraphicsLayerScope) -> Unit {
    override fun invoke(value: GraphicsLayerScope) {
        value.compositingStrategy = CompositingStrategy.Offscreen
    }
}
