/*
 * Wraps a Context so callers can look up strings, colors, pixel dimensions and drawables by
 * resource id without holding the resources themselves.
 */
package org.nordatra.base.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

class ResourceWrapper constructor(private val context: Context) {


    fun getString(@StringRes stringId: Int): String {
        return context.resources.getString((stringId))
    }

    /**
     * The args fill the string's format placeholders in order.
     */
    fun getString(@StringRes stringId: Int, vararg args: Any): String {
        return context.resources.getString(stringId, *args)
    }

    @ColorInt
    fun getColor(@ColorRes colorId: Int): Int {
        return ContextCompat.getColor(context, colorId)
    }

    fun getDimenPixels(@DimenRes dimenRes: Int): Int {
        return context.resources.getDimensionPixelSize(dimenRes)
    }

    fun getDrawable(@DrawableRes drawableRes: Int): Drawable? {
        var drawable: Drawable? = null
        // An id of -1 is treated as "no drawable" and returns null without any lookup.
        if (drawableRes != -1) {
            try {
                drawable = ContextCompat.getDrawable(context, drawableRes)
            } catch (e: Resources.NotFoundException) {
                // When the regular lookup throws NotFoundException, the id is retried as a vector
                // drawable, and that result may also be null.
                drawable = VectorDrawableCompat.create(context.resources, drawableRes, null)
            }
        }
        return drawable
    }
}
