/*
 * Holds named white points as fixed constants in a singleton. Only C, D50, D60, D65 and the XYZ
 * reference white are visible outside this object, while the others are private.
 */
package unnamed

object WhitePoints {
    private val whitePointA = WhitePoint(0.44757f, 0.40745f)

    private val whitePointB = WhitePoint(0.34842f, 0.35161f)

    val whitePointC = WhitePoint(0.31006f, 0.31616f)

    val whitePointD50 = WhitePoint(0.34567f, 0.35850f)

    private val whitePointD55 = WhitePoint(0.33242f, 0.34743f)

    val whitePointD60 = WhitePoint(0.32168f, 0.33767f)

    val whitePointD65 = WhitePoint(0.31271f, 0.32902f)

    private val whitePointD75 = WhitePoint(0.29902f, 0.31485f)

    private val whitePointE = WhitePoint(0.33333f, 0.33333f)

    // The reference white for the CIE XYZ color space
    val referenceWhiteXyz = floatArrayOf(
        0.964212f,
        1.0f,
        0.825188f
    )
}
