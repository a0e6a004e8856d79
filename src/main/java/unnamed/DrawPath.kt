package unnamed

interface DrawPath {
    fun isConvex(): Boolean

    /**
     * Returns the fill mode used to determine the inside of this [DrawPath].
     */
    /**
     * Sets the [PathFillType] rule used to determine the inside of this [DrawPath].
     */
    var fillType: PathFillType
    fun moveTo(x: Float, y: Float)
    fun relativeMoveTo(dx: Float, dy: Float)
    fun lineTo(x: Float, y: Float)
    fun relativeLineTo(dx: Float, dy: Float)
    /**
     * (x1, y1) is the control point and (x2, y2) the end point.
     */
    fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float)
    fun relativeQuadTo(dx1: Float, dy1: Float, dx2: Float, dy2: Float)

    /**
     * Two control points, (x1, y1) and (x2, y2), then the end point (x3, y3).
     */
    fun cubicTo(
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float,
        x3: Float,
        y3: Float
    )

    fun relativeCubicTo(
        dx1: Float,
        dy1: Float,
        dx2: Float,
        dy2: Float,
        dx3: Float,
        dy3: Float
    )

    fun addRect(rect: SnapshotModel)
    fun addRoundRect(roundRect: RoundRect)
    /**
     * With the default Offset.Zero the added path keeps its own coordinates.
     */
    fun addPath(path: DrawPath, offset: Offset = Offset.Zero)

    /**
     * Forces the end point back to the starting coordinate if it's not the same as the starting
     * point
     */
    fun close()

    /**
     * Resets the path information clearing all lines, and commands.
     */
    fun clear() {
        // Delegates to reset, so implementations only need to provide reset.
        reset()
    }

    fun reset()

    /**
     * Returns whether the path is empty. An empty path has no lines,
     * or verbs associated with it.
     */
    val isEmpty: Boolean

    /**
     * Returns the bounding rectangle of this path.
     */
    val bounds: SnapshotModel

    /**
     * Does the boolean [operation] on [path1] and [path2].
     *
     * @return `true` if operation succeeded, `false` otherwise
     */
    fun op(path1: DrawPath, path2: DrawPath, operation: PathOperation): Boolean

    fun translate(offset: Offset)

    /**
     * Empty companion lets extensions and factories be declared on DrawPath itself.
     */
    companion object
}
