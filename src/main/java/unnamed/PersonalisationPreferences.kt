/*
 * Stores personalisation flow flags and the entered email in SharedPreferences and derives a step
 * name from them.
 */
package unnamed

import android.content.SharedPreferences

class PersonalisationPreferences(
    private val licenseFinisher: LicenseFinisher,
    preferences: SharedPreferences
) {

    private var wasGeoPermissionAsked by preferences.booleanPreference(
        key = "was_geo_asked_in_personalisation",
        default = false
    )

    private var wasEmailAsked by preferences.booleanPreference(
        key = "was_email_asked_in_personalisation",
        default = false
    )

    private var email by preferences.stringPreference(
        key = "inputMail_mail",
        default = ""
    )

    val personalisationStep: String
        get() = when {
            wasGeoPermissionAsked -> "Personalisation"
            licenseFinisher.isFinished() -> "Geo"
            else -> "License"
        }

    fun markGeoPermissionAsked() {
        wasGeoPermissionAsked = true
    }

    fun saveEmail(mail: String = "") {
        email = mail
        wasEmailAsked = true
    }

    fun shouldAskEmail(): Boolean {
        // This is true only while no email is stored and saveEmail has never been called; calling
        // saveEmail() with the empty default still stops the asking.
        return email.isEmpty() && !wasEmailAsked
    }
}
