/*
 * Holds a parent account's fields and mirrors phoneNumber and registrationTimeMillis into injected
 * preferences. Reads of those two properties always come from the preferences, so their backing
 * fields are only written. copy builds a new ParentUser field by field and puts the settings in a
 * new map.
 */
package org.nordatra.auth

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.BaseUser
import org.nordatra.auth.ParentUserPreferences as UserPreferences

class ParentUser : BaseUser(), KoinComponent {
    override fun copy(): BaseUser {
        val user = ParentUser()
        user.id = id
        user.type = type
        user.email = email
        user.registrationTimeMillis = registrationTimeMillis
        user.token = token
        user.priceGroup = priceGroup
        // A new HashMap, so that changing the copy's settings leaves the original's map unchanged.
        user.settings = HashMap(settings)
        // Assigning this writes the value back through the preferences setter.
        user.phoneNumber = phoneNumber
        return user
    }

    var phoneNumber: String = ""
        get() = preferences.phoneNumber
        set(value) {
            field = value
            preferences.phoneNumber = value
        }

    var email: String = ""
    var priceGroup: String = ""

    var registrationTimeMillis: Long = 0
        get() = preferences.registrationTimeMillis
        set(value) {
            field = value
            preferences.registrationTimeMillis = value
        }


    /**
     * Koin resolves this on first access through KoinComponent.
     */
    private val preferences: UserPreferences by inject()

}
