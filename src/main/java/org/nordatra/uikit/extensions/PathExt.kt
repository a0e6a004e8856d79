package org.nordatra.uikit.extensions

import android.graphics.Path
import android.graphics.RectF

import kotlin.math.min

/**
 * Adds an initial round rectangle [Path] (has a side symmetry based on rect's width and height which are different).
 * If rect has the width equal to the height then the path will have the circle shape.
 *
 * [rectFMemSaveValue] uses to eliminate memory allocation at every call.
 * In this case it is called one time for internal usages.
 *
 * This method calls [Path.reset] internally, so, it overrides any previous data in the path.
 *
 * @see initAsCircle
 * @see initAsOval
 */
fun Path.initAsRoundSideRect(rect: RectF, rectFMemSaveValue: RectF = RectF()) {
    initAsRoundSideRect(rect.left, rect.top, rect.right, rect.bottom, rectFMemSaveValue)
}

/**
 * Adds an initial round rectangle [Path] (has a side symmetry based on rect's width and height which are different).
 * If rect parameters have the width equal to the height then the path will have the circle shape.
 *
 * [rectFMemSaveValue] uses to eliminate memory allocation at every call.
 * In this case it is called one time for internal usages.
 *
 * This method calls [Path.reset] internally, so, it overrides any previous data in the path.
 *
 * @see initAsCircle
 * @see initAsOval
 */
fun Path.initAsRoundSideRect(
    rectLeft: Float,
    rectTop: Float,
    rectRight: Float,
    rectBottom: Float,
    rectFMemSaveValue: RectF = RectF()
) {
    // The radius is half the shorter side, so the short ends become full semicircles. A 100×40
    // rect gets radius 20, and each end is a semicircle 40 tall.
    val minVal = min(rectRight - rectLeft, rectBottom - rectTop)
    initAsRoundCornerRect(rectLeft, rectTop, rectRight, rectBottom, minVal / 2, rectFMemSaveValue)
}

/**
 * Adds a base path of a round rectangle with the given corner radius.
 *
 * This is pretty like an [Path.addRoundRect] but it has an extra [rectFMemSaveValue] to eliminate memory allocation
 * at every call. In this case it is called one time for internal usages.
 *
 * This method calls [Path.reset] internally, so, it overrides any previous data in the path.
 *
 * @see initAsRoundSideRect
 * @see Path.addRoundRect
 */
fun Path.initAsRoundCornerRect(
    rect: RectF,
    cornerRadius: Float,
    rectFMemSaveValue: RectF = RectF()
) {
    initAsRoundCornerRect(
        rect.left,
        rect.top,
        rect.right,
        rect.bottom,
        cornerRadius,
        rectFMemSaveValue
    )
}

/**
 * Adds a base path of a round rectangle with the given corner radius.
 *
 * This is pretty like an [Path.addRoundRect] but it has an extra [rectFMemSaveValue] to eliminate memory allocation
 * at every call. In this case it is called one time for internal usages.
 *
 * This method calls [Path.reset] internally, so, it overrides any previous data in the path.
 *
 * @see initAsRoundSideRect
 * @see Path.addRoundRect
 */
fun Path.initAsRoundCornerRect(
    rectLeft: Float,
    rectTop: Float,
    rectRight: Float,
    rectBottom: Float,
    cornerRadius: Float,
    rectFMemSaveValue: RectF = RectF()
) {
    // Each corner arc is drawn in a square with side 2 * cornerRadius. For left 0, right 100 and
    // radius 20, leftArcEnd is 40 and rightArcStart is 60. The arc boxes stay apart only while 2 *
    // cornerRadius is no more than the width and the height.
    val leftArcEnd = rectLeft + 2 * cornerRadius
    val topArcEnd = rectTop + 2 * cornerRadius
    val bottomArcStart = rectBottom - 2 * cornerRadius
    val rightArcStart = rectRight - 2 * cornerRadius

    // The path starts empty, so the first arcTo begins the contour. Each later arcTo joins from
    // the previous arc's end with an automatic straight line, which forms the top, right and
    // bottom edges.
    reset()

    // left-top arc
    rectFMemSaveValue.set(rectLeft, rectTop, leftArcEnd, topArcEnd)
    // Android angles start at 3 o'clock and grow clockwise on screen. From 180 sweeping 90 runs
    // from the left edge up to the top, and each later arc continues clockwise.
    arcTo(rectFMemSaveValue, 180f, 90f)

    // right-top arc
    rectFMemSaveValue.set(rightArcStart, rectTop, rectRight, topArcEnd)
    arcTo(rectFMemSaveValue, 270f, 90f)

    // right-bottom arc
    rectFMemSaveValue.set(rightArcStart, bottomArcStart, rectRight, rectBottom)
    arcTo(rectFMemSaveValue, 0f, 90f)

    // left-bottom arc
    rectFMemSaveValue.set(rectLeft, bottomArcStart, leftArcEnd, rectBottom)
    arcTo(rectFMemSaveValue, 90f, 90f)

    // the left line
    lineTo(rectLeft, rectTop + cornerRadius)
}

/**
 * Adds an initial circle [Path]
 * [rectFMemSaveValue] uses to eliminate memory allocation at every call.
 *
 * This method calls [Path.reset] internally, so it overrides any previous data in the path.
 *
 * @see initAsRoundSideRect
 * @see initAsOval
 */
fun Path.initAsCircle(
    rect: RectF,
    rectFMemSaveValue: RectF = RectF()
) {
    // Gives the largest circle centred in the rect. A 100×40 rect at origin 0,0 gives centre (50,
    // 20) and radius 20, spanning x 30 to 70.
    initAsCircle(
        rect.centerX(),
        rect.centerY(),
        min(rect.width(), rect.height()) / 2,
        rectFMemSaveValue
    )
}

/**
 * Adds an initial circle [Path].
 * [rectFMemSaveValue] uses to eliminate memory allocation at every call.
 * In this case it is called one time for internal usages.
 *
 * This method calls [Path.reset] internally, so it overrides any previous data in the path.
 *
 * @see initAsRoundSideRect
 * @see initAsOval
 */
fun Path.initAsCircle(
    cx: Float,
    cy: Float,
    radius: Float,
    rectFMemSaveValue: RectF = RectF()
) {
    initAsOval(
        cx - radius,
        cy - radius,
        cx + radius,
        cy + radius,
        rectFMemSaveValue
    )
}

/**
 * Adds an initial oval(round) [Path].
 * [rectFMemSaveValue] uses to eliminate memory allocation at every call.
 * In this case it is called one time for internal usages.
 *
 * This method calls [Path.reset] internally, so it overrides any previous data in the path.
 *
 * @see initAsRoundSideRect
 * @see initAsCircle
 * @see initAsOval
 */
fun Path.initAsOval(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
    rectFMemSaveValue: RectF = RectF()
) {
    // Overwrites the caller's RectF, so a rect passed here must not hold data the caller still
    // needs.
    rectFMemSaveValue.set(left, top, right, bottom)

    initAsOval(rectFMemSaveValue)
}

/**
 * Adds an initial oval(round) [Path].
 *
 * This method calls [Path.reset] internally, so it overrides any previous data in the path.
 *
 * @see initAsRoundSideRect
 * @see initAsCircle
 */
fun Path.initAsOval(
    rect: RectF
) {
    reset()

    // A 360-degree sweep adds the whole oval as a single new contour.
    addArc(rect, 0f, 360f)
}
