// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which no registry here serves; called members only.
package com.google.android.ump

import android.app.Activity

/** Consent status of a device where no consent is required: the update succeeds at once and ads may be requested. */
class ConsentInformation {
    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    ) {
        onSuccess.onConsentInfoUpdateSuccess()
    }

    fun canRequestAds(): Boolean = true

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }
}
