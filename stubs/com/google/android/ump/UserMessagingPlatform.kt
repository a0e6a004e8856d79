// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which no registry here serves; called members only.
package com.google.android.ump

import android.app.Activity
import android.content.Context

/** Answers as a device where no consent form is required: the consent form never shows. */
object UserMessagingPlatform {
    private val consentInformation = ConsentInformation()

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = consentInformation

    /** No form is required, so the listener is called at once without an error. */
    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        listener.onConsentFormDismissed(null)
    }
}
