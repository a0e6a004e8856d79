/*
 * Line height as descent minus ascent; ascent -12, descent 4 gives 16.
 */
package unnamed

import android.graphics.Paint

fun Paint.FontMetricsInt.lineHeight(): Int = descent - ascent
