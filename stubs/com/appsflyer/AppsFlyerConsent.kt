// Stand-in for the AppsFlyer attribution SDK (com.appsflyer), which no registry here serves; called members only.
package com.appsflyer

/** The user's consent as passed to the SDK: whether GDPR applies and what the user allowed. */
class AppsFlyerConsent private constructor(
    val isUserSubjectToGDPR: Boolean,
    val hasConsentForDataUsage: Boolean,
    val hasConsentForAdsPersonalization: Boolean
) {
    companion object {
        @JvmStatic
        fun forGDPRUser(hasConsentForDataUsage: Boolean, hasConsentForAdsPersonalization: Boolean) =
            AppsFlyerConsent(true, hasConsentForDataUsage, hasConsentForAdsPersonalization)
    }
}
