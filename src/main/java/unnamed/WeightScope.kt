/*
 * Receiver scope providing weight and vertical-alignment Modifier extensions to layout content.
 */
package unnamed

import androidx.compose.ui.Modifier

public interface WeightScope {
    public fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier
    public fun Modifier.align(alignment: Alignment3.AlignmentVertical): Modifier
}
