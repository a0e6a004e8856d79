package org.nordatra.base.utils

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A String kept in [prefs] under [key]; reads give [default] while nothing is stored, writes apply() at once. */
fun string(prefs: SharedPreferences, key: String, default: String): ReadWriteProperty<Any, String> =
    object : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String = prefs.getString(key, default) ?: default

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            prefs.edit().putString(key, value).apply()
        }
    }
