/*
 * Routes purchase and minutes flows either to a paywall or to a success screen. The choice in
 * startPurchase depends on whether the experiment is active. Every route is tagged with the same
 * "subscription_manager" screen source.
 */
package unnamed

import android.app.Activity
import androidx.fragment.app.FragmentActivity

class PaywallNavigator(
    private val paywallsStarter: PaywallsStarter,
    private val successScreenStarter: SuccessScreenRouter,
    private val engagingSuccessExperiment: EngagingSuccessExperiment
) : PaywallNavigation {
    override fun startPurchase(activity: Activity, sku: String) {
        // Only the success-screen branch reads the sku, which it turns into a plan tier.
        if (engagingSuccessExperiment.isActive()) {
            paywallsStarter.openPaywall(
                PaywallTrigger.UpgradeFlags(
                    type = "minutes",
                    isWarning = false,
                    hasUnlimOption = true,
                    isAI = false
                ),
                "subscription_manager",
                activity
            )
        } else {
            successScreenStarter.showSuccessScreen(
                params = SuccessPaymentParams(
                    context = "minutes_unlim",
                    screenSource = "subscription_manager",
                    banner = "minutes",
                    screen = "unlim",
                    from = "unlim_minutes_switch",
                ),
                tier = PlanTier.fromSku(sku),
                activity
            )
        }
    }

    /**
     * Despite its name, this always opens a paywall, not a success screen.
     */
    override fun showSuccessScreen(
        activity: FragmentActivity,
        secondsLeft: Int,
        isWeekToMonth: Boolean
    ) {
        paywallsStarter.openPaywall(
            PaywallTrigger.MinutesFrom(
                if (isWeekToMonth) MinutesFromType.WEEK_TO_MONTH
                else MinutesFromType.ADD_MINUTES
            ),
            "subscription_manager",
            activity
        )
    }
}
