// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.ui.utils

import timber.log.Timber

/** Logs [message] at debug level, tagged with the caller's class name. */
fun Any.logD(message: String) {
    Timber.tag(javaClass.simpleName).d(message)
}
