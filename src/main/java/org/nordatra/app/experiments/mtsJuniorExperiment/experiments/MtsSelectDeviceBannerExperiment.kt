/*
 * Gates a banner and reports clicks on it under the mts_junior_sign_in event. There is no children
 * subscription here, so this class never calls maybeTrackExperiment itself.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.experiments

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.experiments.mtsJuniorExperiment.analytics.MtsJuniorReferrer
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

class MtsSelectDeviceBannerExperiment(
    experimentOffersProvider: ExperimentOffersProvider,
    private val billingInteractor: BillingInteractor,
    private val tracker: AnalyticsTracker,
    private val mtsJuniorPrefs: MtsJuniorPrefs
) : Experiment(experimentOffersProvider) {

    override fun getExperimentId(): String {
        return "android_feature_GMD_33815_mts_junior_screen_select_device_banner"
    }

    /**
     * There is no device check: the banner depends only on an unbought app, group "new", an empty
     * stored profile id and isMtsJuniorSignIn being false.
     */
    fun shouldShowBanner() =
        !billingInteractor.get().isAppBought &&
                group == "new" &&
                mtsJuniorPrefs.mtsJrProfileId == "" &&
                !mtsJuniorPrefs.isMtsJuniorSignIn

    fun trackBannerClicked(referrer: MtsJuniorReferrer) {
        tracker.trackMap(
            "mts_junior_sign_in",
            mapOf("ar" to referrer.value),
            true,
            true
        )
    }
}
