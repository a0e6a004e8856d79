// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.context_getters.dp_px

import android.content.Context
import kotlin.math.roundToInt

/** [dp] density-independent pixels in whole pixels of this context's display. */
fun Context.dpToPxInt(dp: Number): Int = (dp.toFloat() * resources.displayMetrics.density).roundToInt()

/** A length in density-independent pixels, in whole pixels once a context is at hand. */
class DpPxGetter(private val toPx: (Context) -> Float) {

    fun getPx(context: Context): Float = toPx(context)

    fun getPxInt(context: Context): Int = getPx(context).roundToInt()

    companion object {
        val ZERO = DpPxGetter { 0f }

        fun dp(dp: Number) = DpPxGetter { context -> dp.toFloat() * context.resources.displayMetrics.density }
    }
}
