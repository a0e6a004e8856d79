// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.context_getters

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A colour that is made when a context is at hand. */
class ColorGetter(private val make: (Context) -> Int) {

    fun get(context: Context): Int = make(context)

    /** This colour with its alpha set to [alpha] (0 transparent, 1 opaque). */
    fun mapWithAlpha(alpha: Float) = ColorGetter { context ->
        val color = get(context)
        Color.argb((alpha.coerceIn(0f, 1f) * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))
    }

    companion object {
        /** The colour resource [resId] of the context's theme. */
        fun byResId(@ColorRes resId: Int) = ColorGetter { context -> ContextCompat.getColor(context, resId) }

        /** A fixed colour. */
        fun byColor(@ColorInt color: Int) = ColorGetter { color }
    }
}
