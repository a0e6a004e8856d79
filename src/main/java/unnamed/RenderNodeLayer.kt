/*
 * Implements a graphics layer on a RenderNode, which is RenderNodeV29 on API 29 and newer and
 * RenderNodeLegacy otherwise. updateLayerProperties copies the properties named in a change
 * bitmask onto the node, refreshes the outline and drops cached matrices. move and resize
 * reposition the node. draw either replays a recorded display list on hardware-accelerated
 * canvases or runs the draw block directly under the layer's transform. The invalidated flag is
 * reported to the owner view on every change; discard re-records while it is set, and destroy ends
 * the layer until drawInto prepares it again.
 */
package unnamed

import android.graphics.Matrix
import android.os.Build
import androidx.compose.ui.graphics.e
import androidx.compose.ui.graphics.g_2
import androidx.compose.ui.platform.i

class RenderNodeLayer(
    private val ownerView: i,
    drawBlock: (ComposeCanvas) -> Unit,
    invalidateParentLayer: () -> Unit
) : GraphicsLayerImpl {

    /**
     * Nullable so destroy can drop it; while null, discard records nothing and software draws
     * paint nothing.
     */
    private var drawBlock: ((ComposeCanvas) -> Unit)? = drawBlock
    private var invalidateParentLayer: (() -> Unit)? = invalidateParentLayer

    /**
     * Changed only through setInvalidated, so the owner hears each transition exactly once.
     */
    private var isInvalidated = false
    private var isDestroyed = false

    /**
     * Set by each hardware draw to whether elevation was positive; while true,
     * updateLayerProperties does not invalidate the parent layer.
     */
    private var isDrawing = false

    /**
     * Created on the first software draw with alpha below 1 and then reused.
     */
    private var layerPaint: Paint2? = null

    /**
     * Mask from the previous updateLayerProperties call, merged into the next call's mask.
     */
    private var dirtyFlags: Int = 0

    private val outlineBuilder = OutlineResolver(ownerView.density)

    /**
     * Used only on the software path; the hardware path clips inside the node or the recorded
     * display list.
     */
    private fun clipToOutline(canvas: ComposeCanvas) {
        if (renderNode.clipToOutline || renderNode.clipToBounds) {
            outlineBuilder.clipToOutline(canvas)
        }
    }

    /**
     * Matrices are computed from the node's own matrix and must be invalidated whenever transform,
     * position or size changes.
     */
    private val matrixCache = MatrixCache(SET_MATRIX_BLOCK)

    private val canvasHolder = CanvasHolder()

    /**
     * Pivots are derived from this value and the node's size; drawInto resets it to its starting
     * value.
     */
    private var transformOrigin: Long = g_2.b.a()

    private val renderNode: RenderNode2 = if (Build.VERSION.SDK_INT >= 29) {
        RenderNodeV29(ownerView)
    } else {
        RenderNodeLegacy(ownerView)
    }

    /**
     * The layer starts with bounds clipping off until the layer properties request clipping.
     */
    init {
        renderNode.setHasOverlappingRendering(true)
        renderNode.clipToBounds = false
    }

    /**
     * Calls the owner only when the flag actually flips.
     */
    private fun setInvalidated(invalidated: Boolean) {
        if (invalidated != isInvalidated) {
            isInvalidated = invalidated
            ownerView.r0(this, invalidated)
        }
    }

    /**
     * Notifies the owner view that this layer has changed.
     */
    private fun notifyOwnerChanged() {
        OwnerViewNotifier.notifyChanged(ownerView)
    }

    companion object {
        private val SET_MATRIX_BLOCK: (RenderNode2, Matrix) -> Unit = { rn, matrix ->
            rn.getMatrix(matrix)
        }
    }

    override fun updateLayerProperties(
        scope: e,
        layoutDirection: LayoutDirection,
        density: Density
    ) {
        // Each bit of the mask marks one changed layer property
        val maybeChanged = scope.n() or dirtyFlags

        if (maybeChanged and 0x1000 != 0) {
            // Read before the pivot step below so the pivots use the new origin.
            transformOrigin = scope.p0()
        }

        // Captured before clipToOutline is overwritten, so it can be compared with the state after
        // the update.
        val wasClippingManually =
            renderNode.clipToOutline && !outlineBuilder.outlineClipSupported
        if (maybeChanged and 0x1 != 0) {
            renderNode.scaleX = scope.J0()
        }
        if (maybeChanged and 0x2 != 0) {
            renderNode.scaleY = scope.C1()
        }
        if (maybeChanged and 0x4 != 0) {
            renderNode.alpha = scope.b()
        }
        if (maybeChanged and 0x8 != 0) {
            renderNode.translationX = scope.q1()
        }
        if (maybeChanged and 0x10 != 0) {
            renderNode.translationY = scope.h1()
        }
        if (maybeChanged and 0x20 != 0) {
            renderNode.elevation = scope.r()
        }
        if (maybeChanged and 0x40 != 0) {
            renderNode.ambientShadowColor = ColorUtils.toArgb(scope.d())
        }
        if (maybeChanged and 0x80 != 0) {
            renderNode.spotShadowColor = ColorUtils.toArgb(scope.x())
        }
        if (maybeChanged and 0x400 != 0) {
            renderNode.rotationZ = scope.W()
        }
        if (maybeChanged and 0x100 != 0) {
            renderNode.rotationX = scope.s1()
        }
        if (maybeChanged and 0x200 != 0) {
            renderNode.rotationY = scope.S()
        }
        if (maybeChanged and 0x800 != 0) {
            renderNode.cameraDistance = scope.l0()
        }
        if (maybeChanged and 0x1000 != 0) {
            renderNode.pivotX = g_2.f(transformOrigin) * renderNode.width
            renderNode.pivotY = g_2.g(transformOrigin) * renderNode.height
        }
        // True only when clipping is requested with a shape other than the rectangle shape; that
        // case clips to the outline, and the rectangle case clips to bounds.
        val clipToBounds = scope.g() &&
            scope.t() !== RectangleShapes.getRectangleShape()
        // 24576 is 0x6000, bits 0x2000 and 0x4000; either one sets both clip flags again.
        if (maybeChanged and 24576 != 0) {
            renderNode.clipToOutline = clipToBounds
            renderNode.clipToBounds = scope.g() && scope.t() === RectangleShapes.getRectangleShape()
        }
        if (maybeChanged and 131072 != 0) {
            renderNode.renderEffect = scope.q()
        }
        if (maybeChanged and 32768 != 0) {
            renderNode.compositingStrategy = scope.k()
        }
        // Runs on every call whatever the mask; the result reports whether the outline shape
        // changed.
        val shapeChanged = outlineBuilder.update(
            scope.t(),
            scope.b(),
            clipToBounds,
            scope.r(),
            layoutDirection,
            density
        )
        if (outlineBuilder.cacheIsDirty) {
            renderNode.setOutline(outlineBuilder.outline)
        }
        val isClippingManually = clipToBounds && !outlineBuilder.outlineClipSupported

        // The clip path is baked into the recorded display list when outline clipping is
        // unsupported. Starting or stopping that clipping, or changing its shape, therefore needs
        // a full invalidate so discard records again. Other changes live on the node, so notifying
        // the owner is enough.
        if (wasClippingManually != isClippingManually ||
            (isClippingManually && shapeChanged)
        ) {
            invalidate()
        } else {
            notifyOwnerChanged()
        }

        // A layer with positive elevation asks its parent layer to redraw, unless the last
        // hardware draw ran with elevation.
        if (!isDrawing && renderNode.elevation > 0f) {
            invalidateParentLayer?.invoke()
        }
        // 0x1f1b holds bits 0x1, 0x2, 0x8, 0x10, 0x100, 0x200, 0x400, 0x800 and 0x1000: scale,
        // translation, rotations, camera distance and transform origin. Alpha, elevation and
        // shadow colors leave the cached matrix valid.
        if (maybeChanged and 0x1f1b != 0) {
            matrixCache.invalidate()
        }
        // Saved for the next call.
        dirtyFlags = scope.n()
    }

    /**
     * Moves the node by the difference, so its size is kept; for example, left 10 and x 25 give
     * offsetLeftAndRight(15). Nothing happens when the position is unchanged.
     */
    override fun move(position: Long) {
        val x = IntOffset.getX(position)
        val y = IntOffset.getY(position)
        if (renderNode.left != x || renderNode.top != y) {
            if (renderNode.left != x) renderNode.offsetLeftAndRight(
                x - renderNode.left
            )
            if (renderNode.top != y) renderNode.offsetTopAndBottom(
                y - renderNode.top
            )
            notifyOwnerChanged()
            matrixCache.invalidate()
        }
    }

    override fun resize(size: Long) {
        val height = IntSize.getHeight(size)
        val width = IntSize.getWidth(size)

        // Pivots use the new size, because the node's width and height still hold the old size
        // until setPosition runs.
        renderNode.pivotX = g_2.f(transformOrigin) * width
        renderNode.pivotY = g_2.g(transformOrigin) * height

        // Keeps left and top and sets right and bottom from the new size.
        val hasSizeChanged = renderNode.setPosition(
            renderNode.left,
            renderNode.top,
            renderNode.left + width,
            renderNode.top + height
        )
        // Outline, display list and matrices are refreshed only when setPosition reports a change.
        if (hasSizeChanged) {
            outlineBuilder.updateSize(SizeHelper.size(width.toFloat(), height.toFloat()))

            renderNode.setOutline(
                outlineBuilder.outline
            )

            invalidate()

            matrixCache.invalidate()
        }
    }

    /**
     * Prepares the layer for reuse after destroy: it clears the destroyed, invalidated and drawing
     * states, restores the starting transform origin and installs new callbacks.
     */
    override fun drawInto(drawBlock: (ComposeCanvas) -> Unit, invalidateParentLayer: () -> Unit) {
        setInvalidated(false)
        isDestroyed = false
        isDrawing = false
        transformOrigin = g_2.b.a()
        this.drawBlock = drawBlock
        this.invalidateParentLayer = invalidateParentLayer
    }

    override fun getMatrix(matrix: FloatArray) {
        val androidMatrix = matrixCache.calculateMatrix(renderNode)
        MatrixUtils.setFrom(matrix, androidMatrix)
    }

    /**
     * When there is no inverse, the array is left unchanged.
     */
    override fun getInverseMatrix(matrix: FloatArray) {
        val androidMatrix = matrixCache.calculateInverseMatrix(renderNode)
        if (androidMatrix != null) {
            MatrixUtils.setFrom(matrix, androidMatrix)
        }
    }

    override fun getBoundingRect(rect: MutableRect, inverse: Boolean) {
        if (inverse) {
            val matrix = matrixCache.calculateInverseMatrix(renderNode)
            if (matrix == null) {
                // A transform with no inverse collapses the rectangle to zero.
                rect.set(0f, 0f, 0f, 0f)
            } else {
                MatrixUtils.mapRect(matrix, rect)
            }
        } else {
            val matrix = matrixCache.calculateMatrix(renderNode)
            MatrixUtils.mapRect(matrix, rect)
        }
    }

    override fun mapPoint(point: Long, inverse: Boolean): Long {
        return if (inverse) {
            val matrix = matrixCache.calculateInverseMatrix(renderNode)
            if (matrix != null) {
                MatrixUtils.mapPoint(matrix, point)
            } else {
                // A transform with no inverse maps every point to the infinite offset.
                Offset.Companion.getInfinite()
            }
        } else {
            val matrix = matrixCache.calculateMatrix(renderNode)
            MatrixUtils.mapPoint(matrix, point)
        }
    }

    /**
     * Bounds clipping tests the half-open range: with width 100, x 99.9 hits and x 100 misses.
     * Outline clipping defers to the outline, and with no clipping every point hits.
     */
    override fun hasPointInLayer(position: Long): Boolean {
        val x = Offset.getX(position)
        val y = Offset.getY(position)

        return if (renderNode.clipToBounds) {
            0f <= x && x < renderNode.width && 0f <= y && y < renderNode.height
        } else if (renderNode.clipToOutline) {
            outlineBuilder.isInOutline(position)
        } else {
            true
        }
    }

    override fun draw(canvas: ComposeCanvas) {
        val androidCanvas = CanvasWrapper.getNativeCanvas(canvas)
        if (androidCanvas.isHardwareAccelerated) {
            // Records the display list again first if the layer is invalidated or has none.
            discard()
            isDrawing = renderNode.elevation > 0f
            if (isDrawing) {
                canvas.enableZ()
            }
            renderNode.drawInto(androidCanvas)
            if (isDrawing) {
                canvas.disableZ()
            }
        } else {
            // The software path draws the block directly: it saves a layer using the node's alpha,
            // or a plain save, then translates to the node's position and applies its matrix and
            // clip before drawing.
            val x = renderNode.left.toFloat()
            val y = renderNode.top.toFloat()
            val x2 = renderNode.right.toFloat()
            val y2 = renderNode.bottom.toFloat()
            if (renderNode.alpha < 1f) {
                val paint = layerPaint ?: PaintKt.createPaint().also {
                    layerPaint = it
                }
                paint.alpha = renderNode.alpha
                // Layer bounds are the node's edges in the parent's coordinates, since the
                // translation is applied afterwards.
                androidCanvas.saveLayer(
                    x,
                    y,
                    x2,
                    y2,
                    paint.asFrameworkPaint()
                )
            } else {
                canvas.save()
            }
            canvas.translate(x, y)
            canvas.concat(matrixCache.calculateMatrix(renderNode))
            clipToOutline(canvas)
            drawBlock?.invoke(canvas)
            canvas.restore()
            // Unlike the hardware path, nothing is recorded here, so the flag is cleared right
            // after drawing.
            setInvalidated(false)
        }
    }

    /**
     * Ignored while already invalidated or after destroy, so the owner view is invalidated once
     * per redraw cycle.
     */
    override fun invalidate() {
        if (!isInvalidated && !isDestroyed) {
            ownerView.invalidate()
            setInvalidated(true)
        }
    }

    override fun discard() {
        // Records again when invalidated or when the node has no display list yet; the flag is
        // cleared even if no draw block is set.
        if (isInvalidated || !renderNode.hasDisplayList) {
            val outlinePath = if (renderNode.clipToOutline && !outlineBuilder.outlineClipSupported) {
                outlineBuilder.clipPath
            } else {
                null
            }
            val drawBlock = drawBlock
            if (drawBlock != null) {
                renderNode.record(
                    canvasHolder,
                    outlinePath,
                    drawBlock
                )
            }
            setInvalidated(false)
        }
    }

    override fun destroy() {
        if (renderNode.hasDisplayList) {
            renderNode.discardDisplayList()
        }
        drawBlock = null
        invalidateParentLayer = null
        // Set before the flag is cleared, so later invalidate calls do nothing until drawInto.
        isDestroyed = true
        setInvalidated(false)
        ownerView.y0()
        ownerView.w0(this)
    }
}
