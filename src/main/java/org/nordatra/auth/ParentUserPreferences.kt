package org.nordatra.auth

import android.content.SharedPreferences

/**
 * Parent account data kept on the device rather than in the user object: the parent's phone
 * number and when the account was registered.
 */
class ParentUserPreferences(private val preferences: SharedPreferences) {

    var phoneNumber: String
        get() = preferences.getString(KEY_PHONE_NUMBER, "") ?: ""
        set(value) = preferences.edit().putString(KEY_PHONE_NUMBER, value).apply()

    var registrationTimeMillis: Long
        get() = preferences.getLong(KEY_REGISTRATION_TIME, 0L)
        set(value) = preferences.edit().putLong(KEY_REGISTRATION_TIME, value).apply()

    fun setParentPhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    private companion object {
        const val KEY_PHONE_NUMBER = "parent_phone_number"
        const val KEY_REGISTRATION_TIME = "parent_registration_time"
    }
}
