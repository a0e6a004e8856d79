/*
 * Exposes a fixed list of two EC curves, secp256r1 and secp384r1.
 */
package unnamed

val supportedCurves: List<EcCurve> = listOf(
    EcCurve.secp256r1,
    EcCurve.secp384r1
)
