// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.preferences

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ru.hnau.jutils.TimeValue

/** An Int kept in [preferences] under [key]; a missing key reads as [default]. */
class PreferencesIntProperty(
    private val preferences: SharedPreferences,
    private val key: String,
    private val default: Int = 0,
) : ReadWriteProperty<Any?, Int> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int = preferences.getInt(key, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }
}

/** A [TimeValue] kept in [preferences] under [key] as milliseconds; a missing key reads as [default]. */
class PreferencesTimeValueProperty(
    private val preferences: SharedPreferences,
    private val key: String,
    private val default: TimeValue = TimeValue.ZERO,
) : ReadWriteProperty<Any?, TimeValue> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): TimeValue =
        TimeValue(preferences.getLong(key, default.millis))

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: TimeValue) {
        preferences.edit().putLong(key, value.millis).apply()
    }
}
