/*
 * Holds an ordered list of child vector nodes and draws them under its own transform and optional
 * clip. Setting a transform property or clip data only marks it dirty and calls invalidate. The
 * matrix and clip path are rebuilt lazily on the next draw. As children are inserted or report
 * changes through childListener, the group merges their colors into one tint. That tint stays
 * inherited only while all merged specified colors agree and no merged brush is non-solid.
 */
package unnamed

/**
 * A vector group node that can transform and clip its children.
 */
class VGroup : VectorNode() {

    /**
     * The clip path, allocated on the first updateClip that has clip data and then refilled in
     * place.
     */
    private var transformFill: DrawPath? = null
    private val children = ArrayList<VectorNode>()

    private var matrix: FloatArray? = null
    private var clipPathData: List<PathNode> = Dimens.emptyNodes()
    /**
     * Starts true so the first draw builds the clip path if clip data was set earlier.
     */
    private var clipDirty = true

    var name: String = ""
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Once cleared by invalidateTint, nothing in this class sets it back to true.
     */
    var isTintInherited = true
        private set
    /**
     * Stays unspecified until the first specified color is merged in.
     */
    var tintColor: Long = ContentColor.ColorScheme.unspecified()
        private set

    private var transformDirty = true

    private var rotation = 0f
    private var pivotX = 0f
    private var pivotY = 0f
    private var scaleX = 1f
    private var scaleY = 1f
    private var translationX = 0f
    private var translationY = 0f

    var rotationValue: Float
        get() = rotation
        set(value) {
            rotation = value
            transformDirty = true
            invalidate()
        }

    var pivotXValue: Float
        get() = pivotX
        set(value) {
            pivotX = value
            transformDirty = true
            invalidate()
        }

    var pivotYValue: Float
        get() = pivotY
        set(value) {
            pivotY = value
            transformDirty = true
            invalidate()
        }

    var scaleXValue: Float
        get() = scaleX
        set(value) {
            scaleX = value
            transformDirty = true
            invalidate()
        }

    var scaleYValue: Float
        get() = scaleY
        set(value) {
            scaleY = value
            transformDirty = true
            invalidate()
        }

    var translationXValue: Float
        get() = translationX
        set(value) {
            translationX = value
            transformDirty = true
            invalidate()
        }

    var translationYValue: Float
        get() = translationY
        set(value) {
            translationY = value
            transformDirty = true
            invalidate()
        }

    val childCount: Int
        get() = children.size

    fun insertChild(index: Int, instance: VectorNode) {
        // An index at or past the end appends, so with two children insertChild(5, n) places n at
        // index 2. A smaller index replaces the child there.
        if (index < childCount) children[index] = instance
        else children.add(instance)
        updateTintFromNode(instance)
        // The listener makes later changes in the child re-merge its tint and bubble up to this
        // group's own listener.
        instance.listener = childListener
        invalidate()
    }

    fun setClipPathData(value: List<PathNode>) {
        clipPathData = value
        clipDirty = true
        invalidate()
    }

    override var listener: ((VectorNode) -> Unit)? = null

    private val childListener: (VectorNode) -> Unit = { vectorNode ->
        updateTintFromNode(vectorNode)
        listener?.invoke(vectorNode)
    }

    override fun DrawScope.draw() {
        // Transform and clip are recomputed at most once per change, on the next draw rather than
        // in the setters.
        if (transformDirty) {
            updateMatrix()
            transformDirty = false
        }
        if (clipDirty) {
            updateClip()
            clipDirty = false
        }
        drawContext.let { drawContext ->
            val size = drawContext.size
            // The save and restore pair keeps this group's matrix and clip from affecting whatever
            // is drawn after it.
            drawContext.canvas.save()
            val transform = drawContext.transform
            matrix?.let {
                transform.concat(MatrixUtils.toMatrix(it).values())
            }
            // A clip is applied only when clip data exists and updateClip has produced a path for
            // it.
            if (hasClipPaths() && transformFill != null) {
                transform.clipPath(transformFill!!)
            }
            val count = children.size
            for (i in 0 until count) {
                with(children[i]) { this@draw.draw() }
            }
            drawContext.canvas.restore()
            // Puts back the size captured before the children drew.
            drawContext.size = size
        }
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("VGroup: ").append(name)
        val count = children.size
        for (i in 0 until count) {
            val vm = children[i]
            builder.append("\t").append(vm.toString()).append("\n")
        }
        return builder.toString()
    }

    private fun hasClipPaths() = clipPathData.isNotEmpty()

    private fun invalidateTint() {
        isTintInherited = false
        tintColor = ContentColor.ColorScheme.unspecified()
    }

    private fun updateTintFromBrush(brush: Brush?) {
        if (!isTintInherited) return

        // A null brush contributes nothing, while any brush other than SolidColor drops the
        // inherited tint.
        if (brush != null) {
            if (brush is SolidColor) {
                updateTintFromColor(brush.value)
            } else {
                invalidateTint()
            }
        }
    }

    private fun updateTintFromColor(color: Long) {
        if (!isTintInherited) return

        val colors = ContentColor.ColorScheme
        val unspecified = colors.unspecified()
        // Unspecified colors are ignored. For example, with tint unspecified a red child sets tint
        // to red, a second red child changes nothing, and a blue child invalidates the tint.
        if (color != unspecified) {
            if (tintColor == colors.unspecified()) {
                tintColor = color
            } else if (!Dimens.colorsEqual(tintColor, color)) {
                invalidateTint()
            }
        }
    }

    private fun updateTintFromNode(node: VectorNode) {
        when (node) {
            is VPath -> {
                updateTintFromBrush(node.fillBrush())
                updateTintFromBrush(node.strokeBrush())
            }
            is VGroup -> {
                // A child group whose tint is already invalidated, or an invalidated parent, makes
                // this group invalidate too.
                if (node.isTintInherited && isTintInherited) {
                    updateTintFromColor(node.tintColor)
                } else {
                    invalidateTint()
                }
            }
        }
    }

    private fun updateClip() {
        if (hasClipPaths()) {
            // An empty clip list skips the rebuild, so transformFill keeps its last path but is no
            // longer used in draw.
            val path = transformFill ?: PathFactory.create().also { transformFill = it }
            PathConverter.toPath(clipPathData, path)
        }
    }

    private fun updateMatrix() {
        // Reuses the existing array by resetting it instead of allocating a new matrix on each
        // rebuild.
        var mat = matrix
        if (mat == null) {
            mat = MatrixUtils.create()
            matrix = mat
        } else {
            MatrixUtils.reset(mat)
        }

        // Rotation and scale are bracketed between a move by minus the pivot and a move by pivot
        // plus translation, so they act about the pivot. With pivot (10, 10) and translation (5,
        // 0), the first call translates by (15, 10) and the last by (-10, -10).
        MatrixUtils.translate(mat, pivotX + translationX, translationY + pivotY)
        MatrixUtils.rotate(mat, rotation)
        MatrixUtils.scale(mat, scaleX, scaleY, 1.0f)
        MatrixUtils.translate(mat, -pivotX, -pivotY)
    }
}
