/*
 * Gates the new referral share on the experiment group and the current child. It reports
 * participation once the first change list with an Android or iOS child arrives, and ignores
 * errors.
 */
package org.nordatra.app.experiments

import org.nordatra.child.api.ChildProvider
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

class NewReferralShareExperiment(
    offersProvider: ExperimentOffersProvider,
    private val childProvider: ChildProvider
) : Experiment(offersProvider) {

    init {
        childProvider.observeChanged()
            .filter { children ->
                children.any { it.isAndroid() || it.isIOS() }
            }
            .firstOrError()
            .subscribe(
                { maybeTrackExperiment() },
                {}
            )
    }

    override fun getExperimentId(): String = "android_experiment_GMD_32861_referral_link_in_plus"

    /**
     * If there is no current child, the safe call gives null, and null == true is false, so the
     * child counts as not a watch.
     */
    private fun isWatch() = childProvider.current?.let { it.isWatch() || it.isWatchWithLicense } == true

    fun shouldShowNewReferralShare(): Boolean {
        return !isWatch() && group == "new"
    }
}
