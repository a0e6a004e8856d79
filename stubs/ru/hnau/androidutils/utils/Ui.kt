// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.utils

import android.os.Handler
import android.os.Looper

/** Runs [action] on the main thread: at once when called there, else posted to it. */
fun runUi(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else Handler(Looper.getMainLooper()).post(action)
}
