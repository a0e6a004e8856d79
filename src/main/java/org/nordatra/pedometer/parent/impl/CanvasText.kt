package org.nordatra.pedometer.parent.impl

import android.graphics.Paint

/**
 * Text anchored at (x, y) with its Paint.
 */
internal data class CanvasText(
    val text: String,
    val x: Float,
    val y: Float,
    val paint: Paint
)
