/*
 * Adapts a three-argument measureBlock into a Compose layout modifier node. measure passes its
 * scope, measurable and constraints straight through, and because measureBlock is a var it can be
 * reassigned.
 */
package unnamed

/**
 * A modifier node that implements [LayoutModifier] by running [measureBlock].
 */
internal class LayoutModifierNode(
    var measureBlock: ItemMatcher<MeasureScope, ConstrainedMeasurable, ConstraintsReader, MeasureResult>
) : androidx.compose.ui.e.c(), LayoutModifier {

    override fun MeasureScope.measure(
        measurable: ConstrainedMeasurable,
        constraints: ConstraintsReader
    ): MeasureResult = measureBlock.invoke(this, measurable, constraints)

    override fun toString(): String = "LayoutModifierImpl(measureBlock=$measureBlock)"
}
