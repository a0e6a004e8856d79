/*
 * Queues constraint work instead of applying it at once: applyAt appends a closure to the shared
 * task list, and that closure later runs against a ConstraintLayoutState and builds its reference
 * through the subclass's createBuilder.
 */
package unnamed

abstract class AnchorTaskChain(
    private val tasks: MutableList<(ConstraintLayoutState) -> Unit>,
    private val index: Int,
) : AnchorTarget {

    abstract fun createBuilder(state: ConstraintLayoutState) : ConstraintReference2

    final override fun applyAt(anchor: ConstraintBuilder.VerticalAnchor, padX: Float, padY: Float) {
        tasks.add { state: ConstraintLayoutState ->
            val layoutType = state.layoutDirection

            // Both indices are resolved against the layout direction only when the task runs, and
            // together they pick the linker from the table.
            val thisIndex = ConstraintAlignments.resolveIndex(index, layoutType)
            val otherIndex = ConstraintAlignments.resolveIndex(anchor.index, layoutType)

            val reference = createBuilder(state)
            ConstraintAlignments.horizontalLinkers[thisIndex][otherIndex](reference, anchor.id, state.layoutDirection)
                .withPadX(padX.dp)
                .withPadY(padY.dp)
        }
    }
}
