package org.nordatra.pedometer.parent.impl

import android.graphics.Paint

/**
 * One segment from (startX, startY) to (stopX, stopY) and its Paint.
 */
internal data class CanvasLine(
    val startX: Float, val startY: Float,
    val stopX: Float, val stopY: Float,
    val paint: Paint)
