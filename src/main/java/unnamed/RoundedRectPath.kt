/*
 * Writes a rounded rectangle outline into this Path, replacing what the Path held before. A pill
 * variant builds on it. Corner arc boxes are written into a RectF that the caller supplies, so no
 * RectF is allocated per call.
 */
package unnamed

import android.graphics.Path
import android.graphics.RectF
import kotlin.math.min

fun Path.addRoundedRectPath(rectLeft: Float, rectTop: Float, rectRight: Float, rectBottom: Float, cornerRadius: Float, rectFMemSaveValue: RectF) {
    val arcSize = 2 * cornerRadius

    this.reset()

    // Each corner's arc box is a square of side 2 × cornerRadius. For a radius of 8, that is 16 by
    // 16. arcTo draws straight edges between consecutive arcs.
    rectFMemSaveValue.set(rectLeft, rectTop, rectLeft + arcSize, rectTop + arcSize)
    this.arcTo(rectFMemSaveValue, 180.0f, 90.0f)
    rectFMemSaveValue.set(rectRight - arcSize, rectTop, rectRight, rectTop + arcSize)
    this.arcTo(rectFMemSaveValue, 270.0f, 90.0f)
    rectFMemSaveValue.set(rectRight - arcSize, rectBottom - arcSize, rectRight, rectBottom)
    this.arcTo(rectFMemSaveValue, 0.0f, 90.0f)
    rectFMemSaveValue.set(rectLeft, rectBottom - arcSize, rectLeft + arcSize, rectBottom)
    this.arcTo(rectFMemSaveValue, 90.0f, 90.0f)
    this.lineTo(rectLeft, rectTop + cornerRadius)
}

fun Path.addPillPath(rectLeft: Float, rectTop: Float, rectRight: Float, rectBottom: Float, rectFMemSaveValue: RectF) {
    // Half the shorter side, so a 100×40 box gets radius 20 and fully round ends.
    val radius = min(rectRight - rectLeft, rectBottom - rectTop) / 2

    addRoundedRectPath(
        rectLeft = rectLeft,
        rectTop = rectTop,
        rectRight = rectRight,
        rectBottom = rectBottom,
        cornerRadius = radius,
        rectFMemSaveValue = rectFMemSaveValue
    )
}
