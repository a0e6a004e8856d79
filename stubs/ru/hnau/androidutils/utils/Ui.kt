// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.utils

import android.os.Handler
import android.os.Looper

/** Runs [action] on the main thread: at once when called there, else posted to it. */
fun runUi(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else Handler(Looper.getMainLooper()).post(action)
}

/** The same value, handed on on the main thread. */
fun <T> ru.hnau.jutils.finisher.Finisher<T>.mapUi(): ru.hnau.jutils.finisher.Finisher<T> =
    ru.hnau.jutils.finisher.Finisher { onFinished -> await { value -> runUi { onFinished(value) } } }
