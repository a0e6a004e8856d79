/*
 * Adds PendingIntent.FLAG_IMMUTABLE to a flag set on API 31 and later, and otherwise returns the
 * set unchanged.
 */
package org.nordatra.base.utils.ext

import android.app.PendingIntent
import android.os.Build

inline fun Int.addImmutabilityFlag(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        this or PendingIntent.FLAG_IMMUTABLE
    } else {
        this
    }
}
