/*
 * Declares resource lookups keyed by Android resource id, so callers get strings, plurals, colors,
 * pixel sizes, drawables and the theme mode without touching a Context; ResourcesProviderImpl
 * answers them from one.
 */
package org.nordatra.base.resourceProvider

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

interface ResourcesProvider {

    fun getString(
        @StringRes
        stringId: Int
    ): String

    fun getString(
        @StringRes
        stringId: Int,
        vararg formatArgs: Any?
    ): String

    fun getQuantityString(
        @PluralsRes
        pluralsId: Int,
        quantity: Int,
        vararg formatArgs: Any?
    ): String

    fun getColor(
        @ColorRes
        colorId: Int
    ): Int

    fun getDimenPixels(
        @DimenRes
        dimenRes: Int
    ): Int

    /**
     * Nullable because an implementation may return null when no drawable is available, as
     * ResourcesProviderImpl does for id -1.
     */
    fun getDrawable(
        @DrawableRes
        drawableRes: Int
    ): Drawable?

    /**
     * True when the app shows its dark theme.
     */
    fun isNightThemeMode(): Boolean
}
