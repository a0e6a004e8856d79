/*
 * Implements WeightScope's weight and align modifiers by chaining the matching layout element onto
 * the receiver Modifier.
 */
package unnamed

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.VerticalAlignElement
import androidx.compose.ui.Modifier

internal object LayoutWeightModifiers : WeightScope {
    override fun Modifier.weight(weight: Float, fill: Boolean): Modifier =
        this.then(
            LayoutWeightElement(
                weight = weight.also {
                    // Zero, negative and NaN weights throw IllegalArgumentException, since NaN > 0
                    // is false. Positive infinity passes the check and is then capped to
                    // Float.MAX_VALUE.
                    require(weight > 0.0) {
                        "invalid weight $weight; must be greater than zero"
                    }
                }.coerceAtMost(Float.MAX_VALUE),
                fill = fill
            )
        )

    override fun Modifier.align(alignment: Alignment3.AlignmentVertical): Modifier =
        this.then(VerticalAlignElement(alignment))
}
