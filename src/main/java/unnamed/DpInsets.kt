/*
 * Fixed insets held in dp and turned into whole pixels with the given density on each call. Layout
 * direction is ignored, so left and right never swap in right-to-left layouts. Equality and
 * hashing use all four dp values.
 */
package unnamed

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

internal class DpInsets(
    private val leftDp: Dp,
    private val topDp: Dp,
    private val rightDp: Dp,
    private val bottomDp: Dp
) : WindowInsetsSource {

	override fun getTop(density: Density): Int {
		// roundToPx rounds the converted value, e.g. 10.dp at density 2.625 gives 26.25 px, which
		// becomes 26.
		return density.roundToPx(topDp)
	}

	override fun getRight(density: Density, layoutDirection: LayoutDirection): Int {
		return density.roundToPx(rightDp)
	}

	override fun getBottom(density: Density): Int {
		return density.roundToPx(bottomDp)
	}

	override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int {
		return density.roundToPx(leftDp)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is DpInsets) return false
		return leftDp == other.leftDp && topDp == other.topDp
		    && rightDp == other.rightDp && bottomDp == other.bottomDp
	}

	override fun hashCode(): Int {
		var result = leftDp.hashCode()
		result = 31 * result + topDp.hashCode()
		result = 31 * result + rightDp.hashCode()
		return 31 * result + bottomDp.hashCode()
	}

	override fun toString(): String {
		return "Insets(left=$leftDp, top=$topDp, right=$rightDp, bottom=$bottomDp)"
	}
}
