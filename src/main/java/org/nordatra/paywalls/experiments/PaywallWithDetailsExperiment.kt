/*
 * Decides whether the paywall with plan details is shown, based on this experiment's group and the
 * selected child's device. The constructor also calls maybeTrackExperiment once, as soon as the
 * child list has an Android or iOS child.
 */
package org.nordatra.paywalls.experiments

import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils

class PaywallWithDetailsExperiment(
    offersProvider: ExperimentOffersProvider,
    childrenInteractor: ChildrenInteractor,
    private val childrenUtils: ChildrenUtils
) : Experiment(offersProvider) {

    init {
        // Subscribes once at construction. The filter waits for the first child list with an
        // Android or iOS child, and firstOrError then ends the stream. An error ends it without
        // tracking.
        childrenInteractor
            .observe()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { children ->  children.any { it.isAndroid() || it.isIOS() } }
            .firstOrError()
            .subscribe(
                { maybeTrackExperiment() },
                {}
            )
    }

    override fun getExperimentId(): String = Companion.experimentId

    fun shouldShowPaywallWithDetails(): Boolean {
        // isWatch is checked first, so a watch child (plain or with license) always gets false
        // whatever its group. Otherwise the result is true only for group "new".
        return !isWatch() && getGroup() == TARGET_GROUP_ID
    }

    private fun isWatch(): Boolean {
        return childrenUtils.getSelectedChild().isWatch() ||  childrenUtils.getSelectedChild().isWatchWithLicense
    }

    companion object {
        private const val TARGET_GROUP_ID = "new"
        private const val experimentId = "android_experiment_GMD_33217_plan_details_on_paywall"
    }
}
