/*
 * Base for settings groups that keep int and time values in the shared App.SP_SETTINGS
 * preferences. Subclasses create properties through the protected factories, and each key gets the
 * subclass's category prefix so groups don't overwrite each other.
 */
package org.nordatra.app.utils

import android.content.SharedPreferences

import org.nordatra.app.App

import ru.hnau.androidutils.preferences.PreferencesIntProperty
import ru.hnau.androidutils.preferences.PreferencesTimeValueProperty
import ru.hnau.jutils.TimeValue

abstract class FMKPreferencesManager(
    private val categoryPrefix: String
) {

    companion object {

        private val preferences: SharedPreferences = App.SP_SETTINGS

    }

    /**
     * With prefix "a" and subKey "b", the stored key is "a_b".
     */
    private fun getKey(subKey: String) = "${categoryPrefix}_$subKey"

    protected fun newIntProperty(
        key: String,
        defaultValue: Int = 0
    ) = PreferencesIntProperty(
        preferences = preferences,
        key = getKey(key),
        default = defaultValue
    )

    protected fun newTimeValueProperty(
        key: String,
        defaultValue: TimeValue = TimeValue.ZERO
    ) = PreferencesTimeValueProperty(
        preferences = preferences,
        key = getKey(key),
        default = defaultValue
    )

}
