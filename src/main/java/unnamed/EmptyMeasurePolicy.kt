package unnamed

/**
 * A [MeasurePolicy] that places nothing. Uses the minimum size only on an axis with fixed
 * constraints, otherwise zero.
 */
internal object EmptyMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // The content block is empty, so children are never measured or placed. A width range of
        // 0..100 gives 0, while a fixed 50 gives 50.
        return layout(
            if (constraints.hasFixedWidth) constraints.minWidth else 0,
            if (constraints.hasFixedHeight) constraints.minHeight else 0
        ) { }
    }
}
