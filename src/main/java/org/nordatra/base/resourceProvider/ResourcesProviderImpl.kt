/*
 * Implements ResourcesProvider by delegating each lookup to the held Context. Strings, plurals and
 * dimensions come from its Resources, colors and drawables go through ContextCompat, and night
 * mode comes from an isNightThemeMode extension on Context.
 */
package org.nordatra.base.resourceProvider

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import unnamed.isNightThemeMode

internal class ResourcesProviderImpl(
    private val context: Context
) : ResourcesProvider {

    override fun getString(@StringRes stringId: Int): String {
        return context.resources.getString(stringId)
    }

    override fun getString(@StringRes stringId: Int, vararg formatArgs: Any?): String {
        return context.resources.getString(stringId, *formatArgs)
    }

    override fun getQuantityString(@PluralsRes pluralsId: Int, quantity: Int, vararg formatArgs: Any?): String {
        return context.resources.getQuantityString(pluralsId, quantity, *formatArgs)
    }

    override fun getColor(@ColorRes colorId: Int): Int {
        // ContextCompat picks the lookup that suits the API level, applying the context's theme
        // where the platform supports it.
        return ContextCompat.getColor(context, colorId)
    }

    override fun getDimenPixels(@DimenRes dimenRes: Int): Int {
        // Converts the dimension to pixels for the current density and rounds it, and a nonzero
        // value never drops below one pixel.
        return context.resources.getDimensionPixelSize(dimenRes)
    }

    override fun getDrawable(@DrawableRes drawableRes: Int): Drawable? {
        // Treats -1 as meaning no drawable and returns null without any lookup.
        return if (drawableRes != -1) {
            try {
                // A NotFoundException here triggers a second attempt that loads the id as a vector
                // drawable.
                ContextCompat.getDrawable(context, drawableRes)
            } catch (e: Resources.NotFoundException) {
                // Fall back to VectorDrawableCompat when the resource can't be loaded
                VectorDrawableCompat.create(context.resources, drawableRes, null)
            }
        } else null
    }

    override fun isNightThemeMode(): Boolean = context.isNightThemeMode()
}
