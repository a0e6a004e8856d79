// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which no registry here serves; called members only.
package com.google.android.ump

object ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}
