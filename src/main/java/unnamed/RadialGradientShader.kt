/*
 * Builds an Android radial-gradient Shader from colors, optional stops, a center, a radius and a
 * tile mode. Placeholder center and radius values are resolved against the drawing size each time
 * createShader runs. equals, hashCode and toString all cover the same five constructor values, so
 * instances built from equal values compare equal and hash alike.
 */
package unnamed

import android.graphics.Shader

internal class RadialGradientShader(
    private val colors: List<ContentColor>,
    private val stops: List<Float>?,
    private val center: Offset,
    private val radius: Float,
    private val tileMode: TileMode
) : ShaderBrush() {

    /**
     * An unspecified center falls back to the middle of size. Otherwise a coordinate of positive
     * infinity snaps to the far edge: center (∞, 10) on a 200×100 area resolves to (200, 10).
     */
    override fun createShader(size: Size): Shader {
        val centerX: Float
        val centerY: Float
        if (center.isUnspecified) {
            val drawCenter = size.center
            centerX = drawCenter.x
            centerY = drawCenter.y
        } else {
            centerX = if (center.x == Float.POSITIVE_INFINITY) size.width else center.x
            centerY = if (center.y == Float.POSITIVE_INFINITY) size.height else center.y
        }
        val centerOffset = Offset(centerX, centerY)
        // An infinite radius becomes half the smaller side, so a 200×100 area gives a radius of
        // 50.
        val effectiveRadius = if (radius == Float.POSITIVE_INFINITY) size.minDimension / 2 else radius

        return createRadialGradient(
            centerOffset,
            effectiveRadius,
            colors,
            stops,
            tileMode
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RadialGradientShader) return false

        return colors == other.colors &&
                stops == other.stops &&
                center == other.center &&
                radius == other.radius &&
                tileMode == other.tileMode
    }

    override fun hashCode(): Int {
        var result = colors.hashCode()
        // Null stops hash as 0, which keeps hashCode consistent with equals when both sides have
        // null stops.
        result = 31 * result + (stops?.hashCode() ?: 0)
        result = 31 * result + center.hashCode()
        result = 31 * result + radius.hashCode()
        result = 31 * result + tileMode.hashCode()
        return result
    }

    override fun toString(): String {
        val centerString = if (center.isSpecified) "center=$center, " else ""
        // The text leaves out the center when it is unspecified, and the radius when it is
        // infinite or NaN.
        val radiusString = if (radius.isInfinite() || radius.isNaN()) "" else "radius=$radius, "
        return "RadialGradient(colors=$colors, stops=$stops, $centerString$radiusString" +
                "tileMode=$tileMode)"
    }
}
