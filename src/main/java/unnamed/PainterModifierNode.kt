/*
 * Sizes its child from a painter's intrinsic size and content scale, then draws the painter scaled
 * and aligned inside the node's bounds, beneath the content. modifyConstraints narrows incoming
 * constraints, and scaleSize turns a target box into the painter's drawn size through
 * contentScale. measure, the four intrinsic queries and draw all go through these two helpers. The
 * painter, alignment, scale, alpha and filter are mutable fields that each pass reads again.
 */
package unnamed

import androidx.compose.ui.Modifier

class PainterModifierNode(
    var painter: Painter,
    var alignment: Alignment3,
    var contentScale: ContentScale,
    var alpha: Float,
    var colorFilter: ComposeColorFilter?
) : Modifier.Node(), DrawModifier, LayoutModifier {

    /**
     * Places the measured child at offset zero, the node's top-left corner.
     */
    private fun placeChild(placeable: Placeable, scope: Placeable.PlacementScope) {
        Placeable.PlacementScope.place(scope, placeable, 0, 0, 0.0f, 4, null)
    }

    /**
     * Fixed width and height pass through unchanged. An unsized painter either leaves the
     * constraints alone or copies them using their maximum width and height. Otherwise a target
     * size is built, scaled, rounded and clamped back into the original bounds.
     */
    private fun modifyConstraints(constraints: Long): Long {
        val hasFixedWidth = LayoutConstraints.hasFixedWidth(constraints)
        val hasFixedHeight = LayoutConstraints.hasFixedHeight(constraints)
        if (hasFixedWidth && hasFixedHeight) return constraints
        
        val hasBoundedWidth = LayoutConstraints.hasBoundedWidth(constraints)
        val hasBoundedHeight = LayoutConstraints.hasBoundedHeight(constraints)
        
        val intrinsicSize = painter.getIntrinsicSize()
        if (intrinsicSize == PackedSize.Companion.unspecified) {
            if (hasBoundedWidth && hasBoundedHeight) {
                return LayoutConstraints.copy(
                    constraints,
                    LayoutConstraints.maxWidth(constraints),
                    0,
                    LayoutConstraints.maxHeight(constraints),
                    0,
                    10,
                    null
                )
            }
            return constraints
        }
        
        val adjustedWidth: Float
        val adjustedHeight: Float
        // With both axes bounded and one of them fixed, the full maximum box is the target. For
        // example, a 100x50 painter under unbounded constraints takes the else branch and starts
        // from 100 and 50 fitted into the constraints. Infinite or NaN intrinsic dimensions fall
        // back to the minimum width or height.
        if (hasBoundedWidth && hasBoundedHeight && (hasFixedWidth || hasFixedHeight)) {
            adjustedWidth = LayoutConstraints.maxWidth(constraints).toFloat()
            adjustedHeight = LayoutConstraints.maxHeight(constraints).toFloat()
        } else {
            val wFraction = PackedSize.width(intrinsicSize)
            val hFraction = PackedSize.height(intrinsicSize)
            adjustedWidth = if (wFraction.isInfinite() || wFraction.isNaN()) LayoutConstraints.minWidth(constraints).toFloat() 
            else LayoutSizeUtils.constrainWidth(constraints, wFraction)
            adjustedHeight = if (hFraction.isInfinite() || hFraction.isNaN()) LayoutConstraints.minHeight(constraints).toFloat() 
            else LayoutSizeUtils.constrainHeight(constraints, hFraction)
        }
        
        val scaledSize = scaleSize(SizeFactory.create(adjustedWidth, adjustedHeight))
        // The scaled size is rounded to whole pixels and clamped into the incoming constraints
        // before being copied in.
        return LayoutConstraints.copy(
            constraints,
            ConstraintsUtils.constrainWidth(constraints, MathUtils.roundToInt(PackedSize.width(scaledSize))),
            0,
            ConstraintsUtils.constrainHeight(constraints, MathUtils.roundToInt(PackedSize.height(scaledSize))),
            0,
            10,
            null
        )
    }

    /**
     * Maps a target box to the size the painter draws at. An empty box gives zero, and an unsized
     * painter takes the box as is. Infinite or NaN painter dimensions borrow the box's, and a
     * scale factor with any infinite or NaN part also falls back to the box. For example, a
     * painter of infinite width and height 100 in a 300x200 box is scaled from 300x100.
     */
    private fun scaleSize(size: Long): Long {
        if (PackedSize.isEmpty(size)) return PackedSize.Companion.zero
        val painterSize = painter.getIntrinsicSize()
        if (painterSize == PackedSize.Companion.unspecified) return size
        
        val w = PackedSize.width(painterSize).let { if (it.isInfinite() || it.isNaN()) PackedSize.width(size) else it }
        val h = PackedSize.height(painterSize).let { if (it.isInfinite() || it.isNaN()) PackedSize.height(size) else it }
        val painterContentSize = SizeFactory.create(w, h)
        
        val scaleFactor = contentScale.computeScaleFactor(painterContentSize, size)
        return if (ScaleFactorValue.scaleX(scaleFactor).isInfinite() || ScaleFactorValue.scaleX(scaleFactor).isNaN() || 
                   ScaleFactorValue.scaleY(scaleFactor).isInfinite() || ScaleFactorValue.scaleY(scaleFactor).isNaN()) {
            size
        } else {
            ScaleFactorUtils.scale(scaleFactor, painterContentSize)
        }
    }

    /**
     * The translation is undone before drawContent, so the child content draws at the original
     * origin, on top of the painter.
     */
    override fun draw(scope: DrawScope) {
        val size = scaleSize(scope.size)
        val offset = alignment.align(
            LayoutSizeUtils.toIntSize(size),
            LayoutSizeUtils.toIntSize(scope.size),
            scope.getLayoutDirection()
        )
        val x = IntOffsetValue.x(offset)
        val y = IntOffsetValue.y(offset)
        scope.drawContext.transform.translate(x.toFloat(), y.toFloat())
        painter.draw(scope, size, alpha, colorFilter)
        scope.drawContext.transform.translate(-x.toFloat(), -y.toFloat())
        scope.drawContent()
    }

    /**
     * Opts out of automatic invalidation when the node is updated, so code that changes the
     * mutable fields has to request a remeasure or redraw itself.
     */
    override val shouldAutoInvalidate: Boolean
        get() = false

    override fun measure(
        measureScope: MeasureScope,
        measurable: Measurable,
        constraints: Long
    ): MeasureResult {
        // The child is measured under the narrowed constraints, and the layout takes exactly the
        // child's size.
        val placeable = measurable.measure(modifyConstraints(constraints))
        return MeasureScope.layout(
            measureScope,
            placeable.getWidth(),
            placeable.getHeight(),
            null,
            { placeChild(placeable, it) },
            4,
            null
        )
    }

    /**
     * For a painter with an intrinsic size, the child's width is queried at the height left after
     * modifyConstraints narrows constraints built from the given height. The result is the larger
     * of that width and the painter's scaled width at that height; otherwise the child answers
     * directly. The other three intrinsic queries mirror this for their own axis.
     */
    override fun minIntrinsicWidth(
        measure: IntrinsicMeasureScope,
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        if (painter.getIntrinsicSize() != PackedSize.Companion.unspecified) {
            val minWidth = measurable.minIntrinsicWidth(
                LayoutConstraints.maxHeight(modifyConstraints(ConstraintsUtils.create(0, 0, 0, height, 7, null)))
            )
            return Math.max(
                MathUtils.roundToInt(PackedSize.width(scaleSize(SizeFactory.create(minWidth.toFloat(), height.toFloat())))),
                minWidth
            )
        }
        return measurable.minIntrinsicWidth(height)
    }

    override fun maxIntrinsicWidth(
        measure: IntrinsicMeasureScope,
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        if (painter.getIntrinsicSize() != PackedSize.Companion.unspecified) {
            val maxWidth = measurable.maxIntrinsicWidth(
                LayoutConstraints.maxHeight(modifyConstraints(ConstraintsUtils.create(0, 0, 0, height, 7, null)))
            )
            return Math.max(
                MathUtils.roundToInt(PackedSize.width(scaleSize(SizeFactory.create(maxWidth.toFloat(), height.toFloat())))),
                maxWidth
            )
        }
        return measurable.maxIntrinsicWidth(height)
    }

    override fun minIntrinsicHeight(
        measure: IntrinsicMeasureScope,
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        if (painter.getIntrinsicSize() != PackedSize.Companion.unspecified) {
            val minHeight = measurable.minIntrinsicHeight(
                LayoutConstraints.maxWidth(modifyConstraints(ConstraintsUtils.create(0, width, 0, 0, 13, null)))
            )
            return Math.max(
                MathUtils.roundToInt(PackedSize.height(scaleSize(SizeFactory.create(width.toFloat(), minHeight.toFloat())))),
                minHeight
            )
        }
        return measurable.minIntrinsicHeight(width)
    }

    override fun maxIntrinsicHeight(
        measure: IntrinsicMeasureScope,
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        if (painter.getIntrinsicSize() != PackedSize.Companion.unspecified) {
            val maxHeight = measurable.maxIntrinsicHeight(
                LayoutConstraints.maxWidth(modifyConstraints(ConstraintsUtils.create(0, width, 0, 0, 13, null)))
            )
            return Math.max(
                MathUtils.roundToInt(PackedSize.height(scaleSize(SizeFactory.create(width.toFloat(), maxHeight.toFloat())))),
                maxHeight
            )
        }
        return measurable.maxIntrinsicHeight(width)
    }
}
