package org.nordatra.support.realtime.internal

import android.content.Context
import unnamed.isNightThemeMode

/** The device's settings that the realtime popup reads: whether the night theme is on. */
internal object DeviceUtils {

    fun isNightThemeMode(context: Context): Boolean = context.isNightThemeMode()
}
