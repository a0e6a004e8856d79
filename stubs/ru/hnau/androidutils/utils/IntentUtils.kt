// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.utils

import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

/** Puts each pair as an extra of its value's type; a value of another type (or null) is left out. */
fun Intent.put(vararg extras: Pair<String, Any?>): Intent = apply {
    extras.forEach { (key, value) ->
        when (value) {
            is String -> putExtra(key, value)
            is Int -> putExtra(key, value)
            is Long -> putExtra(key, value)
            is Boolean -> putExtra(key, value)
            is Parcelable -> putExtra(key, value)
            is Serializable -> putExtra(key, value)
        }
    }
}
