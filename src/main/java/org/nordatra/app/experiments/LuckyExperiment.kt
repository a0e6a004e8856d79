/*
 * Places the user in the lucky experiment using a percentage that getPercentUid derives from the
 * uid. For new users in the target group, it tracks the group once to both the analytics tracker
 * and marketing analytics, with the mcc attached. trackGroupExperiment checks isAllowed and the
 * tracked flag, then sets that flag, so later calls send nothing.
 */
package org.nordatra.app.experiments

import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.experiment_utils.BaseControlGroup
import org.nordatra.experiment_utils.BaseExperiment
import org.nordatra.experiment_utils.BaseExperimentDependency
import org.nordatra.experiment_utils.BaseExperimentGroup
import org.nordatra.experiment_utils.BaseGroupNoExperiment
import org.nordatra.experiment_utils.BaseTargetGroup
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingEvent

class LuckyExperiment(
    private val dependency: BaseExperimentDependency,
    private val billingInteractor: BillingInteractor,
    private val marketingAnalytics: MarketingAnalytics
) : BaseExperiment(
    dependency.uid,
    dependency.sharedPreferences,
    dependency.analyticsTracker,
    dependency.preferences,
    "lucky"
) {

    private val experimentVersion = "2.5.30"

    override fun determineGroup(): BaseExperimentGroup =
        when (getPercentUid(arrayOf(2, 4, 8))) {
            in 0 until 50 -> {
                BaseControlGroup
            }

            in 50 until 100 -> {
                BaseTargetGroup
            }

            else -> BaseGroupNoExperiment
        }

    /**
     * Works out the group again on every call, and also requires isNewUser.
     */
    override fun isAllowed(): Boolean =
        determineGroup() == BaseTargetGroup && isNewUser()

    override fun getGroupEventAdditionalParams(): Map<String, Any> {
        return mapOf("mcc" to dependency.preferences.getMcc().toString())
    }

    override fun trackGroupExperiment() {
        if (isAllowed() && isTrackedAllowedGroup.not()) {
            // Read once, so the analytics tracker and the marketing event both get the same mcc
            // string.
            val value = dependency.preferences.getMcc().toString()
            dependency.analyticsTracker.trackMap(
                nameExperiment,
                mapOf("mcc" to value),
                true,
                true
            )
            marketingAnalytics.track(MarketingEvent.Lucky(value))
            setTrackedGroup()
        }
    }

    private fun isNewUser(): Boolean {
        // New means a fresh install as judged against experimentVersion, no email sign-in and no
        // bought licence.
        return this.isNewInstall(experimentVersion) && !dependency.preferences.isAuthenticatedWithEmail() && !isLicencedBought()
    }

    private fun isLicencedBought(): Boolean {
        return billingInteractor.get().isAppBought
    }
}
