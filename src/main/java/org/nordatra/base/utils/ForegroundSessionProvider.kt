package org.nordatra.base.utils

/**
 * Tells whether the app is in the foreground.
 */
interface ForegroundSessionProvider {
    fun isForeground(): Boolean
}
