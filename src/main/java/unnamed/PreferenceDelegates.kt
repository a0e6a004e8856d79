package unnamed

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import org.nordatra.base.utils.boolean_
import org.nordatra.base.utils.long_
import org.nordatra.base.utils.string

/** A Boolean kept in these preferences under [key]; [default] until one is stored. */
fun SharedPreferences.booleanPreference(key: String, default: Boolean = false): ReadWriteProperty<Any, Boolean> =
    boolean_(key, default)

/** A Long kept in these preferences under [key]; [default] until one is stored. */
fun SharedPreferences.longPreference(key: String, default: Long = 0L): ReadWriteProperty<Any, Long> =
    long_(key, default)

/** A String kept in these preferences under [key]; [default] until one is stored. */
fun SharedPreferences.stringPreference(key: String, default: String): ReadWriteProperty<Any, String> =
    string(key, default)

/** A String kept in these preferences under [key]; null until one is stored, and storing null removes it. */
fun SharedPreferences.nullableStringPreference(key: String): ReadWriteProperty<Any, String?> =
    object : ReadWriteProperty<Any, String?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String? = getString(key, null)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
            edit().putString(key, value).apply()
        }
    }

/** An Int kept in [preferences] under [key]; [default] until one is stored. */
fun intPreference(preferences: SharedPreferences, key: String, default: Int): ReadWriteProperty<Any, Int> =
    object : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Int = preferences.getInt(key, default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
            preferences.edit().putInt(key, value).apply()
        }
    }
