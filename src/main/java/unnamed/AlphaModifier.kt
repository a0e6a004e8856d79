/*
 * Adds a clipped alpha graphics layer only when alpha differs from exactly 1.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.withAlpha(alpha: Float): Modifier {
    return if (alpha != 1f) {
        return graphicsLayer(alpha = alpha, clip = true)
    } else {
        this
    }
}
