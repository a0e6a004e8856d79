/*
 * Context, Uri and resource helpers: resource lookups that branch on the SDK level, dp-to-pixel
 * conversion, a raw-resource URI builder, a query-parameter map and a display-width measurement.
 * isActivityLaunchPossible fetches a ForegroundSessionProvider from Koin on every call.
 */
package org.nordatra.base.utils.ext

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import org.nordatra.base.utils.ForegroundSessionProvider
import org.koin.java.KoinJavaComponent

/**
 * Below API 29 this is always true. From API 29 it is true when the app may draw overlays or the
 * provider reports the app in the foreground.
 */
fun Context.isActivityLaunchPossible(): Boolean {
    val foregroundSessionProvider = KoinJavaComponent.get<ForegroundSessionProvider>(ForegroundSessionProvider::class.java)
    return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        Settings.canDrawOverlays(this)
    } else true) || foregroundSessionProvider.isForeground()
}

/**
 * The theme is applied only from API 23; older devices use the overload without a theme.
 */
inline fun Context.color(@ColorRes id: Int, theme: Resources.Theme? = null) =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        resources.getColor(id, theme)
    } else {
        resources.getColor(id)
    }

inline fun Context.drawable(@DrawableRes id: Int, theme: Resources.Theme? = null): Drawable =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        resources.getDrawable(id, theme)
    } else {
        resources.getDrawable(id)
    }

inline fun Context.string(@StringRes id: Int, theme: Resources.Theme? = null): String =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        resources.getString(id)
    } else {
        resources.getString(id)
    }

inline fun Context.string(
    @StringRes id: Int,
    value: String,
    theme: Resources.Theme? = null
): String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    resources.getString(id, value)
} else {
    resources.getString(id, value)
}

fun Context.dimenPixelSize(@DimenRes id: Int) = resources.getDimensionPixelSize(id)

fun Context.dimen(@DimenRes id: Int) = resources.getDimension(id)

inline fun Context.dpToPx(dp: Int): Int {
    // Uses the system display density rather than this context's and truncates the result: 3 dp at
    // density 2.625 gives 7.875, so 7.
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

fun Uri.getParams(): Map<String, String> {
    // A parameter present without a value maps to "", and for a repeated name getQueryParameter
    // gives only the first value.
    return queryParameterNames.associateWith { getQueryParameter(it).orEmpty() }
}

inline fun Context.getRawFileUri(@RawRes rawResId: Int): Uri {
    // Builds an android.resource URI from the package name and the numeric resource id.
    return Uri.parse("android.resource://$packageName/$rawResId")
}

inline fun Context.getDisplayWidth(): Int {
    // The `!!` throws if the service lookup returns null.
    val windowManager = getSystemService(WindowManager::class.java)!!
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = windowManager.currentWindowMetrics
        val insets =
            windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.displayCutout())
        // From API 30 the width excludes the left and right cutout insets, counted even when
        // hidden: bounds of 1080 with cutout insets of 0 and 80 give 1000.
        val insetsWidth = insets.right + insets.left
        val windowWidth = windowMetrics.bounds.width() - insetsWidth
        windowWidth
    } else {
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Before API 30, the deprecated default-display metrics give the full display width.
        displayMetrics.widthPixels
    }
}
