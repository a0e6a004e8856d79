package org.nordatra.sound_around.parent.domain.experiments

import org.nordatra.child.api.ChildProvider
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

/**
 * Whether the parent is offered the second-pack discount: the "new" group. The group is fixed and tracked once a
 * child phone (Android or iOS, the ones that can listen to the sound around) is connected.
 */
class SecondPackDiscountExperiment(
    experimentOffersProvider: ExperimentOffersProvider,
    childProvider: ChildProvider
) : Experiment(experimentOffersProvider) {

    override fun getExperimentId(): String = "android_experiment_second_pack_discount"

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

    fun shouldShowSecondPackDiscount(): Boolean = group == NEW

    private companion object {
        const val NEW = "new"
    }
}
