package org.nordatra.base.utils

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A Boolean kept in these preferences under [key]; [default] until it is first written. */
fun SharedPreferences.boolean(key: String, default: Boolean = false): ReadWriteProperty<Any, Boolean> =
    boolean_(key, default)

/** A String kept in these preferences under [key]; [defaultValue] until it is first written. */
fun SharedPreferences.string(key: String, defaultValue: String): ReadWriteProperty<Any, String> =
    object : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String = getString(key, defaultValue) ?: defaultValue

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            edit().putString(key, value).apply()
        }
    }

/** A Long kept in these preferences under [key]; [defaultValue] until it is first written. */
fun SharedPreferences.long(key: String, defaultValue: Long): ReadWriteProperty<Any, Long> =
    long_(key, defaultValue)
