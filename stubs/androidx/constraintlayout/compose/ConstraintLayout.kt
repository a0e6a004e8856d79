// Stand-in for the part of androidx.constraintlayout's Compose ConstraintLayout (constraintlayout-compose, which no
// registry that the build reaches serves) that the new placements' benefits slide calls: a row of children laid by
// their horizontal links to the parent's edges and to vertical guidelines (a fraction of the width), each with its
// margin, as wide as its links allow (Dimension.fillToConstraints) or as its content; all stand at the top, and the
// layout is as high as its highest child.
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A vertical line at [fraction] of the layout's width. */
class VerticalAnchor internal constructor(internal val fraction: Float)

class Dimension private constructor(internal val fillsConstraints: Boolean) {
    companion object {
        val fillToConstraints = Dimension(true)
        val wrapContent = Dimension(false)
    }
}

class ConstrainedLayoutReference internal constructor() {
    val start = VerticalAnchor(0f)
    val end = VerticalAnchor(1f)
}

class ConstrainScope internal constructor() : ParentDataModifier {
    val parent = ConstrainedLayoutReference()
    val start = HorizontalLink()
    val end = HorizontalLink()
    var width: Dimension = Dimension.wrapContent

    class HorizontalLink internal constructor() {
        internal var anchor: VerticalAnchor? = null
        internal var margin: Dp = 0.dp

        fun linkTo(anchor: VerticalAnchor, margin: Dp = 0.dp) {
            this.anchor = anchor
            this.margin = margin
        }
    }

    override fun Density.modifyParentData(parentData: Any?): Any = this@ConstrainScope
}

class ConstraintLayoutScope internal constructor() {
    fun createRef(): ConstrainedLayoutReference = ConstrainedLayoutReference()

    fun createGuidelineFromStart(fraction: Float): VerticalAnchor = VerticalAnchor(fraction)

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier =
        then(ConstrainScope().apply(constrainBlock))
}

@Composable
fun ConstraintLayout(modifier: Modifier = Modifier, content: @Composable ConstraintLayoutScope.() -> Unit) {
    val scope = remember { ConstraintLayoutScope() }
    Layout(content = { scope.content() }, modifier = modifier) { measurables, constraints ->
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else constraints.minWidth
        fun position(link: ConstrainScope.HorizontalLink, towardsStart: Boolean): Int? = link.anchor?.let {
            val margin = link.margin.roundToPx()
            (it.fraction * width).toInt() + if (towardsStart) -margin else margin
        }
        val placed = measurables.map { measurable ->
            val links = measurable.parentData as? ConstrainScope
            val startX = links?.let { position(it.start, towardsStart = false) }
            val endX = links?.let { position(it.end, towardsStart = true) }
            val placeable = if (links?.width?.fillsConstraints == true && startX != null && endX != null) {
                val childWidth = (endX - startX).coerceAtLeast(0)
                measurable.measure(Constraints(minWidth = childWidth, maxWidth = childWidth, maxHeight = constraints.maxHeight))
            } else {
                measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
            }
            val x = when {
                startX != null && endX != null && links?.width?.fillsConstraints == true -> startX
                startX != null && endX != null -> startX + (endX - startX - placeable.width) / 2
                startX != null -> startX
                endX != null -> endX - placeable.width
                else -> 0
            }
            placeable to x
        }
        val height = (placed.maxOfOrNull { it.first.height } ?: 0).coerceIn(constraints.minHeight, constraints.maxHeight)
        layout(width, height) {
            placed.forEach { (placeable, x) -> placeable.place(x, 0) }
        }
    }
}
