package org.nordatra.app.classes.constants

/** Default values the app's preferences are read with. */
object PreferenceKeys {
    const val EMPTY = ""
    const val ZERO = 0
    const val ENABLED = 1
}
