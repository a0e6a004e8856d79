package org.nordatra.base.utils.ext

import android.content.Context
import android.content.res.Configuration

/** "dark" or "light", as the device's UI mode is now. */
fun getCurrentUIThemeMode(context: Context): String =
    if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) "dark" else "light"
