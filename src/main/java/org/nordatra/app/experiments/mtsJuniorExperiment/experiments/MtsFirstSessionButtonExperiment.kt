/*
 * Decides whether a first-session button is shown and reports taps on it. The init block calls the
 * base class's maybeTrackExperiment once, on the main thread, when the first children list with an
 * Android or iOS child arrives; errors, or a stream ending with no match, are ignored.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.experiments

import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.experiments.mtsJuniorExperiment.analytics.MtsJuniorReferrer
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils

class MtsFirstSessionButtonExperiment(
    experimentOffersProvider: ExperimentOffersProvider,
    childrenInteractor: ChildrenInteractor,
    private val childrenUtils: ChildrenUtils,
    private val billingInteractor: BillingInteractor,
    private val tracker: AnalyticsTracker,
    private val mtsJuniorPrefs: MtsJuniorPrefs
) : Experiment(experimentOffersProvider) {

    init {
        childrenInteractor
            .observe()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { children -> children.any { it.isAndroid() || it.isIOS() } }
            .firstOrError()
            .subscribe({ maybeTrackExperiment() }, { })
    }

    override fun getExperimentId() = "android_feature_GMD_33815_mts_junior_great_parent_screen"

    /**
     * Any single failing check hides the button: it needs a non-watch selected child, an unbought
     * app, group "new", an empty stored profile id and isMtsJuniorSignIn false.
     */
    fun shouldShowFirstSessionButton(): Boolean {
        return !isWatch() &&
                !billingInteractor.get().isAppBought &&
                group == "new" &&
                mtsJuniorPrefs.mtsJrProfileId == "" &&
                !mtsJuniorPrefs.isMtsJuniorSignIn
    }

    /**
     * A child counts as a watch if either isWatch() or isWatchWithLicense is true.
     */
    private fun isWatch() = childrenUtils.getSelectedChild().isWatch() || childrenUtils.getSelectedChild().isWatchWithLicense

    /**
     * The referrer value is sent unchanged, not lowercased, and no sign-in state is attached.
     */
    fun trackEnterToMts(referrer: MtsJuniorReferrer) {
        tracker.trackMap(
            "mts_junior_sign_in",
            mapOf("ar" to referrer.value),
            true
        )
    }
}
