package org.nordatra.base.utils

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty

/** A String kept in [prefs] under [key]; reads give [default] while nothing is stored, writes apply() at once. */
fun string(prefs: SharedPreferences, key: String, default: String): ReadWriteProperty<Any, String> =
    prefs.string(key, default)

/**
 * A Boolean property kept in [preferences] under [key]; reads [default] until it is first written.
 */
fun boolean_(preferences: SharedPreferences, key: String, default: Boolean): ReadWriteProperty<Any, Boolean> =
    preferences.boolean_(key, default)
