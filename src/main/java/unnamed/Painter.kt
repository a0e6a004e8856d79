package unnamed

abstract class Painter {
    /**
     * Intrinsic size of the [Painter].
     */
    abstract val intrinsicSize: Long

    private var alpha: Float = 1.0f
    private var colorFilter: ColorFilter? = null
    private var layoutDirection: LayoutDirection = LayoutDirection.Ltr
    private var layer: Paint? = null
    private var usingLayer = false
    private val drawLambda: DrawScope.() -> Unit = { onDraw(this) }
    /**
     * If the subclass does not take the alpha, a layer carries it; alpha 1 turns the layer off.
     */
    private fun setAlpha(alpha: Float) {
        if (this.alpha != alpha) {
            if (!onApplyAlpha(alpha)) {
                if (alpha == 1.0f) {
                    layer?.c(alpha)
                    usingLayer = this.colorFilter != null
                } else {
                    ensureLayer().c(alpha)
                    usingLayer = true
                }
            }
            // Stored even when the subclass applied it, so an unchanged alpha is not applied
            // again.
            this.alpha = alpha
        }
    }

    private fun setColorFilter(colorFilter: ColorFilter?) {
        if (this.colorFilter != colorFilter) {
            if (!onApplyColorFilter(colorFilter)) {
                if (colorFilter == null) {
                    layer?.u(null)
                    usingLayer = this.alpha != 1.0f
                } else {
                    ensureLayer().u(colorFilter)
                    usingLayer = true
                }
            }
            this.colorFilter = colorFilter
        }
    }

    private fun setLayoutDirection(layoutDirection: LayoutDirection) {
        if (this.layoutDirection != layoutDirection) {
            // The returned flag is ignored and the direction is stored either way.
            onLayoutDirectionChanged(layoutDirection)
            this.layoutDirection = layoutDirection
        }
    }

    /**
     * The layer is created on first need and reused afterwards.
     */
    private fun ensureLayer() = layer ?: rj.a().also { layer = it }

    /**
     * Lets a subclass apply the requested [alpha] itself.
     *
     * @return true if the [Painter] applied the requested [alpha]
     */
    protected open fun onApplyAlpha(alpha: Float): Boolean = false

    /**
     * Lets a subclass apply the requested [colorFilter] itself.
     *
     * @return true if the [Painter] applied the requested [colorFilter]
     */
    protected open fun onApplyColorFilter(colorFilter: ColorFilter?): Boolean = false

    /**
     * Called when the [layoutDirection] changes.
     *
     * @return true if the [Painter] handled the layout direction change itself
     */
    protected open fun onLayoutDirectionChanged(layoutDirection: LayoutDirection): Boolean = false

    /**
     * Draws the content into the provided [DrawScope].
     */
    protected abstract fun onDraw(drawScope: DrawScope)

    /**
     * Draws this painter into [drawScope] with the given [size], [alpha] and [colorFilter].
     */
    fun draw(
        drawScope: DrawScope,
        size: Long,
        alpha: Float,
        colorFilter: ColorFilter?,
    ) {
        setAlpha(alpha)
        setColorFilter(colorFilter)
        setLayoutDirection(drawScope.layoutDirection)

        // Gap between the scope and the painter size, e.g. a width of 100 and a size of 60 give
        // 40.
        val xDiff = nlb.k(drawScope.e()) - nlb.k(size)
        val yDiff = nlb.i(drawScope.e()) - nlb.i(size)

        drawScope.l1().a().i(
            0f,
            0f,
            xDiff,
            yDiff
        )
        // Nothing is drawn when fully transparent or when the size has no area.
        if (alpha > 0f && nlb.k(size) > 0f && nlb.i(size) > 0f) {
            if (usingLayer) {
                val bounds = o6a.b(
                    Offset.Companion.c(),
                    rlb.a(nlb.k(size), nlb.i(size))
                )
                val canvas = drawScope.l1().b()
                val layer = ensureLayer()
                // The finally block pairs every w call with b, even when onDraw throws.
                try {
                    canvas.w(bounds, layer)
                    onDraw(drawScope)
                } finally {
                    canvas.b()
                }
            } else {
                onDraw(drawScope)
            }
        }

        // Undoes the earlier call with negated values so later drawing sees the original bounds.
        drawScope.l1().a().i(
            -0f,
            -0f,
            -xDiff,
            -yDiff
        )
    }
}
