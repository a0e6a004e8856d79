/*
 * Declares the navigation actions of the MtsJr flow. setActivity hands an implementation the
 * FragmentActivity to work with, and most screen methods carry a MtsJuniorType and a
 * MtsJuniorReferrer.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment

import androidx.fragment.app.FragmentActivity
import org.nordatra.app.experiments.mtsJuniorExperiment.analytics.MtsJuniorReferrer

interface MtsJrRouter {

    fun setActivity(activity: FragmentActivity)

    fun goToSuccessScreen(type: MtsJuniorType, referrer: MtsJuniorReferrer)
    /**
     * The null url default applies to callers of the interface; in Kotlin, overriding
     * implementations cannot declare default values of their own.
     */
    fun goToExternalWebView(type: MtsJuniorType, referrer: MtsJuniorReferrer, url: String? = null)
    fun goToChatWithIntercom()
    fun goToSelectDeviceActivity()
    fun goToWebSso(type: MtsJuniorType, referrer: MtsJuniorReferrer, url: String? = null)
    fun relaunchApplication()
    fun close()
    fun goToErrorScreen(errorMessage: String, type: MtsJuniorType, referrer: MtsJuniorReferrer)

    fun goToAvailableScreen(referrer: MtsJuniorReferrer)
}
