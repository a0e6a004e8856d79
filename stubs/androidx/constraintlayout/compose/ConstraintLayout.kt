// Stand-in for the part of androidx.constraintlayout's Compose ConstraintLayout (constraintlayout-compose, which no
// registry that the build reaches serves) that the new placements' benefits, older benefits and maps (comparison)
// slides call: children linked by their start/end to the parent's edges, to vertical guidelines (a fraction of the
// width) or to another child's start/end, and by their top/bottom to the parent's top/bottom or to another child's
// top/bottom, each link with its margin. A child linked on both sides is centred between its links, or fills them
// horizontally (Dimension.fillToConstraints); linked on one side it stands against that link; unlinked it stands at the
// parent's start or top. The layout is as high as its constraints allow when a child links to its bottom, else as high
// as its lowest child.
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A vertical line at [fraction] of the width of [ref] (the parent's, when null). */
class VerticalAnchor internal constructor(internal val ref: ConstrainedLayoutReference?, internal val fraction: Float)

/** A horizontal line at [fraction] of the height of [ref] (the parent's, when null). */
class HorizontalAnchor internal constructor(internal val ref: ConstrainedLayoutReference?, internal val fraction: Float)

class Dimension private constructor(internal val fillsConstraints: Boolean) {
    companion object {
        val fillToConstraints = Dimension(true)
        val wrapContent = Dimension(false)
    }
}

class ConstrainedLayoutReference internal constructor(isParent: Boolean = false) {
    private val self = if (isParent) null else this
    val start = VerticalAnchor(self, 0f)
    val end = VerticalAnchor(self, 1f)
    val top = HorizontalAnchor(self, 0f)
    val bottom = HorizontalAnchor(self, 1f)
}

class ConstrainScope internal constructor(internal val ref: ConstrainedLayoutReference) : ParentDataModifier {
    val parent = ConstrainedLayoutReference(isParent = true)
    val start = Link<VerticalAnchor>()
    val end = Link<VerticalAnchor>()
    val top = Link<HorizontalAnchor>()
    val bottom = Link<HorizontalAnchor>()
    var width: Dimension = Dimension.wrapContent

    /** An edge's link: a vertical anchor for start and end, a horizontal one for top and bottom. */
    class Link<A> internal constructor() {
        internal var anchor: A? = null
        internal var margin: Dp = 0.dp

        fun linkTo(anchor: A, margin: Dp = 0.dp) {
            this.anchor = anchor
            this.margin = margin
        }
    }

    override fun Density.modifyParentData(parentData: Any?): Any = this@ConstrainScope
}

class ConstraintLayoutScope internal constructor() {
    fun createRef(): ConstrainedLayoutReference = ConstrainedLayoutReference()

    fun createGuidelineFromStart(fraction: Float): VerticalAnchor = VerticalAnchor(null, fraction)

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier =
        then(ConstrainScope(ref).apply(constrainBlock))
}

/** One child's place along one axis: from its two links' positions (null when unlinked) and its size. */
private fun place(from: Int?, to: Int?, size: Int): Int = when {
    from != null && to != null -> from + (to - from - size) / 2
    from != null -> from
    to != null -> to - size
    else -> 0
}

/** Measures and places a layout's children by their links; a child's links may stand on other children's places. */
private class Solver(
    density: Density,
    private val measurables: List<Measurable>,
    private val constraints: Constraints,
) : Density by density {
    val width = if (constraints.hasBoundedWidth) constraints.maxWidth else constraints.minWidth
    private val links = measurables.map { it.parentData as? ConstrainScope }
    private val byRef = links.withIndex().filter { it.value != null }.associate { it.value!!.ref to it.index }
    val placeables = arrayOfNulls<Placeable>(measurables.size)
    val xs = arrayOfNulls<Int>(measurables.size)
    val ys = arrayOfNulls<Int>(measurables.size)
    private val pending = mutableSetOf<Int>()
    val linksToBottom = links.any { it?.bottom?.anchor?.let { anchor -> anchor.ref == null } == true }
    var height = if (linksToBottom && constraints.hasBoundedHeight) constraints.maxHeight else 0

    private fun x(anchor: VerticalAnchor): Int? {
        val ref = anchor.ref ?: return (anchor.fraction * width).toInt()
        val index = byRef[ref] ?: return null
        return resolveX(index)?.let { it + (anchor.fraction * placeables[index]!!.width).toInt() }
    }

    private fun y(anchor: HorizontalAnchor): Int? {
        val ref = anchor.ref ?: return (anchor.fraction * height).toInt()
        val index = byRef[ref] ?: return null
        return resolveY(index)?.let { it + (anchor.fraction * placeables[index]!!.height).toInt() }
    }

    private fun startX(child: ConstrainScope) = child.start.anchor?.let(::x)?.plus(child.start.margin.roundToPx())
    private fun endX(child: ConstrainScope) = child.end.anchor?.let(::x)?.minus(child.end.margin.roundToPx())

    private fun measure(index: Int): Placeable = placeables[index] ?: run {
        val child = links[index]
        val from = child?.let(::startX)
        val to = child?.let(::endX)
        val placeable = if (child?.width?.fillsConstraints == true && from != null && to != null) {
            val childWidth = (to - from).coerceAtLeast(0)
            measurables[index].measure(Constraints(minWidth = childWidth, maxWidth = childWidth, maxHeight = constraints.maxHeight))
        } else {
            measurables[index].measure(constraints.copy(minWidth = 0, minHeight = 0))
        }
        placeable.also { placeables[index] = it }
    }

    // A child reached again while its own place is being found (a loop of links) gives no anchor: that link is unset.
    fun resolveX(index: Int): Int? = xs[index] ?: run {
        if (!pending.add(index)) return null
        val child = links[index]
        val placeable = measure(index)
        val from = child?.let(::startX)
        val to = child?.let(::endX)
        val x = if (child?.width?.fillsConstraints == true && from != null && to != null) from else place(from, to, placeable.width)
        pending.remove(index)
        x.also { xs[index] = it }
    }

    fun resolveY(index: Int): Int? = ys[index] ?: run {
        if (!pending.add(index)) return null
        val child = links[index]
        val placeable = measure(index)
        val from = child?.top?.anchor?.let(::y)?.plus(child.top.margin.roundToPx())
        val to = child?.bottom?.anchor?.let(::y)?.minus(child.bottom.margin.roundToPx())
        pending.remove(index)
        place(from, to, placeable.height).also { ys[index] = it }
    }
}

@Composable
fun ConstraintLayout(modifier: Modifier = Modifier, content: @Composable ConstraintLayoutScope.() -> Unit) {
    val scope = remember { ConstraintLayoutScope() }
    Layout(content = { scope.content() }, modifier = modifier) { measurables, constraints ->
        val solver = Solver(this, measurables, constraints)
        measurables.indices.forEach { solver.resolveX(it) }
        if (!solver.linksToBottom || !constraints.hasBoundedHeight) {
            // Wrapping its children: as high as the lowest of them.
            val lowest = measurables.indices.maxOfOrNull { (solver.resolveY(it) ?: 0) + solver.placeables[it]!!.height } ?: 0
            solver.height = lowest.coerceIn(constraints.minHeight, constraints.maxHeight)
            if (solver.linksToBottom) solver.ys.fill(null)
        }
        measurables.indices.forEach { solver.resolveY(it) }
        layout(solver.width, solver.height) {
            measurables.indices.forEach { solver.placeables[it]!!.place(solver.xs[it] ?: 0, solver.ys[it] ?: 0) }
        }
    }
}
