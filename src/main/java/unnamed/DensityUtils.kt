/*
 * Converts pixels to dp by dividing by the context's density scale, giving 0 when the scale is not
 * positive.
 */
package unnamed

import android.content.Context

fun pxToDp(context: Context, dp: Float): Float =
    DensityScale.scaleFor(context).takeIf { it > 0 }?.let { dp / it } ?: 0f
fun pxToDp(context: Context, dp: Int): Float = pxToDp(context, dp.toFloat())
/**
 * Truncates toward zero, so 2.9 becomes 2.
 */
fun pxToDpRounded(context: Context, dp: Float): Int = pxToDp(context, dp).toInt()
fun pxToDpRounded(context: Context, dp: Int): Int = pxToDpRounded(context, dp.toFloat())
