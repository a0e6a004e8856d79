package org.nordatra.notifications.common

import android.os.Build

/** The Android versions the notification layouts differ by. */
object VersionHelper {
    /** Android 12 (API 31) and later draw custom notifications in a smaller, templated frame. */
    val ANDROID_12_AND_ABOVE: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}
