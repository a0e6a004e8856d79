/*
 * Decides whether a profile sign-in entry is shown and reports taps on it to analytics.
 * Construction starts a one-off children subscription that calls the base class's
 * maybeTrackExperiment. The show check combines the selected child's device, billing, the
 * experiment group and the stored sign-in flag.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.experiments

import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.experiments.mtsJuniorExperiment.analytics.MtsJuniorReferrer
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils

class MtsAccountExperiment(
    experimentOffersProvider: ExperimentOffersProvider,
    childrenInteractor: ChildrenInteractor,
    private val childrenUtils: ChildrenUtils,
    private val billingInteractor: BillingInteractor,
    private val tracker: AnalyticsTracker,
    private val mtsJuniorPrefs: MtsJuniorPrefs
) : Experiment(experimentOffersProvider) {

    init {
        // firstOrError takes only the first list with an Android or iOS child, so
        // maybeTrackExperiment runs at most once, on the main thread; a stream that fails or ends
        // without a match goes to the empty error handler.
        childrenInteractor
            .observe()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { children -> children.any { it.isAndroid() || it.isIOS() } }
            .firstOrError()
            .subscribe({ maybeTrackExperiment() }, { })
    }

    override fun getExperimentId() = "android_feature_GMD_33815_mts_junior_profile"

    /**
     * Every check must pass: a phone child in group "new", with no junior subscription and
     * isMtsJuniorSignIn false, gives true; the same user in any other group gives false.
     */
    fun shouldShowMtsEnterAccount(): Boolean {
        return !isWatch() &&
                !billingInteractor.get().isMtsJuniorSubscription &&
                group == "new" &&
                !mtsJuniorPrefs.isMtsJuniorSignIn
    }

    private fun isSignedIn(): Boolean {
        return mtsJuniorPrefs.mtsJrProfileId != ""
    }

    private fun isWatch() = childrenUtils.getSelectedChild().isWatch() || childrenUtils.getSelectedChild().isWatchWithLicense

    fun trackEnterToMts(referrer: MtsJuniorReferrer) {
        // Locale.ROOT keeps the lowercased referrer the same on every device locale, and
        // is_signed_in is true whenever a non-empty profile id is stored.
        tracker.trackMap(
            "mts_junior_sign_in",
            mapOf(
                "ar" to referrer.value.lowercase(Locale.ROOT),
                "is_signed_in" to isSignedIn()
            ),
            true,
            true
        )

    }
}
