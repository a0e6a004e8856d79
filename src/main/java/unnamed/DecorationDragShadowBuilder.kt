/*
 * Turns a DrawScope drawing lambda into an Android drag shadow. onProvideShadowMetrics sizes the
 * shadow from decorationSize and centers the touch point, and onDrawShadow runs the lambda on the
 * platform canvas wrapped as a compose canvas.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Point
import android.view.View

class DecorationDragShadowBuilder(
    private val density: Density,
    private val decorationSize: PackedSize,
    private val drawDragDecoration: DrawScope.() -> Unit,
) : View.DragShadowBuilder() {

    override fun onDrawShadow(canvas: Canvas) {
        // A new scope per draw, with the given density, LTR direction, wrapped canvas and
        // decoration size swapped in before the lambda runs.
        val drawScope = CanvasDrawScope()
        val layoutDirection = Direction.Ltr
        val composeCanvas = canvas.toComposeCanvas()

        // swap in the shadow's draw parameters, draw the decoration, then restore the previous ones
        val (previousDensity, previousLayoutDirection, previousCanvas, previousSize) = drawScope.drawParams
        val params = drawScope.drawParams
        params.density = density
        params.layoutDirection = layoutDirection
        params.canvas = composeCanvas
        params.size = decorationSize
        composeCanvas.save()
        drawScope.drawDragDecoration()
        composeCanvas.restore()
        val restoredParams = drawScope.drawParams
        restoredParams.density = previousDensity
        restoredParams.layoutDirection = previousLayoutDirection
        restoredParams.canvas = previousCanvas
        restoredParams.size = previousSize
    }

    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        // Width and height go from pixels to dp and back, rounded to whole pixels.
        outShadowSize.set(
            density.roundToPx(density.toDp(decorationSize.width)),
            density.roundToPx(density.toDp(decorationSize.height))
        )
        // The touch point is the center, rounded down: a 101 by 60 shadow puts it at 50, 30.
        outShadowTouchPoint.set(
            outShadowSize.x / 2,
            outShadowSize.y / 2,
        )
    }
}
