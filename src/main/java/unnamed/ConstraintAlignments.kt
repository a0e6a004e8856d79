/*
 * Turns anchor-link requests into constraint calls on a layout reference. resolveIndex maps a
 * negative side index to a slot for the layout direction, and that slot picks a row of the linker
 * tables. The inner index picks which side of the other object to attach to. Each linker first
 * clears links that would conflict on the same edge, then sets the new one and returns its result.
 */
package unnamed

internal object ConstraintAlignments {
	// Negative indices are mapped to a slot that depends on the layout direction
	fun resolveIndex(index: Int, layoutDirection: LayoutDirection): Int {
		var index = index
		// In Ltr, -1 becomes 1 and -2 becomes 0. In Rtl, -1 becomes 0 and -2 becomes 1. Zero and
		// positive indices pass through unchanged.
		if (index < 0) {
			if (layoutDirection == LayoutDirection.Ltr) {
				index = index + 2
			} else {
				index = -index - 1
			}
		}
		return index
	}

	/**
	 * Row 0 binds the left edge and row 1 the right edge; within a row, slot 0 targets the other's
	 * left and slot 1 its right.
	 */
	val horizontalLinkers: Array<Array<(ConstraintReference2, Any, LayoutDirection) -> ConstraintReference2>> = arrayOf(
		arrayOf(
			{ reference: ConstraintReference2, other: Any, layoutDirection: LayoutDirection ->
				reference.applyStart(layoutDirection)
				val result = reference.leftToLeft(other)
				result
			},
			{ reference: ConstraintReference2, other: Any, layoutDirection: LayoutDirection ->
				reference.applyStart(layoutDirection)
				val result = reference.leftToRight(other)
				result
			}
		),
		arrayOf(
			{ reference: ConstraintReference2, other: Any, layoutDirection: LayoutDirection ->
				reference.applyEnd(layoutDirection)
				val result = reference.rightToLeft(other)
				result
			},
			{ reference: ConstraintReference2, other: Any, layoutDirection: LayoutDirection ->
				reference.applyEnd(layoutDirection)
				val result = reference.rightToRight(other)
				result
			}
		)
	)

	/**
	 * Rows are top and bottom; each entry first clears the opposite link on the same edge and the
	 * baseline link.
	 */
	val verticalLinkers: Array<Array<(ConstraintReference2, Any) -> ConstraintReference2>> = arrayOf(
		arrayOf(
			{ reference: ConstraintReference2, other: Any ->
				reference.topToBottom(null)
				reference.baselineToBaseline(null)
				val result = reference.topToTop(other)
				result
			},
			{ reference: ConstraintReference2, other: Any ->
				reference.topToTop(null)
				reference.baselineToBaseline(null)
				val result = reference.topToBottom(other)
				result
			}
		),
		arrayOf(
			{ reference: ConstraintReference2, other: Any ->
				reference.bottomToBottom(null)
				reference.baselineToBaseline(null)
				val result = reference.bottomToTop(other)
				result
			},
			{ reference: ConstraintReference2, other: Any ->
				reference.bottomToTop(null)
				reference.baselineToBaseline(null)
				val result = reference.bottomToBottom(other)
				result
			}
		)
	)

	/**
	 * Clears all four top and bottom links before linking the baseline.
	 */
	private val baselineLinker: (ConstraintReference2, Any) -> ConstraintReference2 = { reference: ConstraintReference2, other: Any ->
		reference.topToTop(null)
		reference.topToBottom(null)
		reference.bottomToTop(null)
		reference.bottomToBottom(null)
		val result = reference.baselineToBaseline(other)
		result
	}

	private fun ConstraintReference2.applyStart(layoutDirection: LayoutDirection) {
		leftToLeft(null)
		leftToRight(null)

		// In Ltr the left side is start, so start links are cleared; in Rtl it is end, so end
		// links are cleared instead.
		when (layoutDirection) {
			LayoutDirection.Ltr -> {
				startToStart(null)
				startToEnd(null)
			}
			LayoutDirection.Rtl -> {
				endToStart(null)
				endToEnd(null)
			}
		}
	}

	private fun ConstraintReference2.applyEnd(layoutDirection: LayoutDirection) {
		rightToLeft(null)
		rightToRight(null)

		when (layoutDirection) {
			LayoutDirection.Ltr -> {
				endToStart(null)
				endToEnd(null)
			}
			LayoutDirection.Rtl -> {
				startToStart(null)
				startToEnd(null)
			}
		}
	}
}
