// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.utils

import android.annotation.SuppressLint
import android.content.Context

/** The application's context, for code that has none at hand (the library connects it at the process start). */
@SuppressLint("PrivateApi")
object ContextConnector {
    val context: Context
        get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}
