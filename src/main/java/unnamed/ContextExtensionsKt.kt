/*
 * Context and Uri helpers for resource lookups, query parameters as a map, raw resource URIs, the
 * overlay permission check and opening this app's settings page.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import org.koin.java.KoinJavaComponent
import unnamed.LifecycleStateTracker as OverlayChecker

fun Context.getColorCompat(@ColorRes id: Int, theme: Resources.Theme? = null) = resources.getColor(id, theme)

fun Context.getDrawableCompat(@DrawableRes id: Int, theme: Resources.Theme? = null): Drawable = resources.getDrawable(id, theme)

val Uri.queryParameters: Map<String, String>
    get() {
        // A name with no value maps to the empty string, so ?a=1&b gives {a=1, b=}.
        return queryParameterNames.associateWith { getQueryParameter(it).orEmpty() }
    }

fun Context.getRawResourceUri(@RawRes rawResId: Int): Uri {
    val resourceEntryName = resources.getResourceEntryName(rawResId)
    return Uri.parse("android.resource://" + packageName + "/raw/" + resourceEntryName)
}

val Context.hasOverlayPermission: Boolean
    get() {
        val overlayChecker = KoinJavaComponent.get<OverlayChecker>(OverlayChecker::class.java)
        // Below Android 10 this is always true; from Android 10 it is true when overlays are
        // allowed or the Koin-supplied LifecycleStateTracker reports isResumed.
        return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Settings.canDrawOverlays(this) else true) || overlayChecker.isResumed
    }

fun Context.openAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", packageName, null))
    // The activity is only started when something resolves the intent, so startActivity is never
    // called without a handler.
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    }
}

fun Context.getStringCompat(@StringRes id: Int, theme: Resources.Theme? = null): String = resources.getString(id)

fun Context.getStringCompat(@StringRes id: Int, value: String, theme: Resources.Theme? = null): String = resources.getString(id, value)
