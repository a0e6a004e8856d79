/*
 * Thin wrappers that forward linear and radial gradient parameters unchanged to ShaderKt and
 * return the Android Shader it builds.
 */
package unnamed

import android.graphics.Shader

fun createLinearGradient(
    from: Offset,
    to: Offset,
    colors: List<ContentColor>,
    colorStops: List<Float>?,
    tileMode: Int,
): Shader = ShaderKt.linearGradient(from, to, colors, colorStops, tileMode)

fun createRadialGradient(
    center: Offset,
    radius: Float,
    colors: List<ContentColor>,
    colorStops: List<Float>?,
    tileMode: Int,
): Shader = ShaderKt.radialGradient(center, radius, colors, colorStops, tileMode)
