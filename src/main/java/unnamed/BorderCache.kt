/*
 * Holds the drawing objects for a border: a viewport, canvas, draw scope and path. Equality and
 * hashing cover all four fields. Only the path is created here, on first request. The other three
 * fields keep whatever the constructor received.
 */
package unnamed

private class BorderCache(
    private var imageBitmap: Viewport? = null,
    private var canvas: ComposeCanvas? = null,
    private var canvasDrawScope: CanvasScope? = null,
    private var borderPath: DrawPath? = null,
) {

    // Creates the border path on first use and reuses it afterwards.
    fun obtainBorderPath(): DrawPath = borderPath ?: newDrawPath().also { borderPath = it }

    /**
     * Two caches with null paths compare equal. Calling obtainBorderPath on just one of them gives
     * it a non-null path, and from then on they are unequal.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is BorderCache) return false

        if (imageBitmap != other.imageBitmap) return false
        if (canvas != other.canvas) return false
        if (canvasDrawScope != other.canvasDrawScope) return false
        if (borderPath != other.borderPath) return false

        return true
    }

    /**
     * Folds the field hashes with the usual multiplier of 31, counting null as 0. It covers the
     * same fields equals compares.
     */
    override fun hashCode(): Int {
        var result = imageBitmap?.hashCode() ?: 0
        result = 31 * result + (canvas?.hashCode() ?: 0)
        result = 31 * result + (canvasDrawScope?.hashCode() ?: 0)
        result = 31 * result + (borderPath?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BorderCache(imageBitmap=$imageBitmap, canvas=$canvas, canvasDrawScope=$canvasDrawScope, borderPath=$borderPath)"
    }

}
