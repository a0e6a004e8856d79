package unnamed

import android.content.Context
import android.provider.Settings

/** Whether the app may draw over other apps, so it can start a screen from the background. */
fun hasOverlayPermission(context: Context): Boolean = Settings.canDrawOverlays(context)
