/*
 * Derives magnifier placement and size from a content size, using its half-diagonal and its larger
 * side.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

private val MagnifierSpacing = 10.dp

fun Density.getMagnifierOffset(bounded: Boolean, size: Size): Float {
    // For a 60x80 size the diagonal is 100, so the offset is 50.
    val centeredOffset = Offset(size.width, size.height).getDistance() / 2f
    return if (bounded) centeredOffset + MagnifierSpacing.toPx() else centeredOffset
}

fun getMagnifierSize(size: Size): Float {
    return maxOf(size.width, size.height) * 0.3f
}
