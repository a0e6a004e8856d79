/*
 * Derives two dashboard views from the same inputs: billing information, the child's platform, the
 * features from getTriedFunctions, and flags and minute counts from externalDataProvider.
 * getAddPercentFeatures turns each missing feature or weak condition into an OfferDiscount, while
 * getProtectionPercent awards points for the matching strengths and subtracts them for the same
 * weak conditions. Both run their lookups in order inside withContext on Dispatchers2.secondary()
 * and keep no state between calls.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withContext
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import unnamed.OfferDiscount.ActiveDiscount
import unnamed.OfferDiscount.ExpiredDiscount
import unnamed.OfferDiscount.PendingDiscount
import unnamed.OfferDiscount.PromoDiscount
import unnamed.OfferDiscount.SeasonalDiscount
import unnamed.OfferDiscount.StandardDiscount
import unnamed.OfferDiscount.UsageDiscount
import unnamed.OfferDiscount.UsageDiscount.State

internal class DashboardInteractorImpl(
    private val billingInteractor: BillingInteractor,
    private val childrenUtils: ChildrenUtils,
    private val successCaseInteractor: SuccessCaseInteractor,
    private val externalDataProvider: ExternalDataProvider
) : DashboardSource {

    /**
     * Each check below is independent, so several offers can be returned together, and the list is
     * empty when none apply.
     */
    override suspend fun getAddPercentFeatures(): List<OfferDiscount> = withContext(Dispatchers2.secondary()) {
        val offers = mutableListOf<OfferDiscount>()
        val paywalls = successCaseInteractor.getTriedFunctions()
        val billing = billingInteractor.getBillingInformation()
        val child = childrenUtils.getChild()

        if (!billing.isPremium()) {
            offers.add(SeasonalDiscount(11))
        }

        if (child.isAndroid && externalDataProvider.isSoundAroundAvailable()) {
            val soundAroundMins = externalDataProvider.getSoundAroundMinutes()
            // Only the first matching branch adds an offer: with SOUND_AROUND not tried, 0 minutes
            // still gives NOT_USED; once tried, 0 gives NO_MINUTES, 599 without an unlimited
            // subscription gives LOW_MINUTES, and 600 or more adds nothing.
            when {
                !paywalls.contains(PaywallFeature.SOUND_AROUND) ->
                    offers.add(UsageDiscount(5, State.NOT_USED))

                soundAroundMins == 0 ->
                    offers.add(UsageDiscount(7, State.NO_MINUTES))

                // The minutes billing lookup runs only when the minute count is nonzero and below
                // 600, because && stops at the first false operand.
                soundAroundMins < 600 && !billingInteractor.getMinutesBillingInformation().isUnlimMinutesSubscription() ->
                    offers.add(UsageDiscount(7, State.LOW_MINUTES))
            }
        }
        if (!paywalls.contains(PaywallFeature.SIGNAL)) {
            offers.add(StandardDiscount(3))
        }
        if (child.isAndroid && !paywalls.contains(PaywallFeature.APP_STAT)) {
            offers.add(ActiveDiscount(3))
        }
        if (!externalDataProvider.isChildSetUp(child.childId)) {
            offers.add(PendingDiscount(5))
        }
        if (billing.getPeriod() == BillingInformationPeriod.MONTH) {
            val nextPayment = billing.getNextPayment()
            if (nextPayment != null) {
                val now = System.currentTimeMillis()
                val diffMillis = nextPayment - now
                // toDays truncates, so a payment 14.9 days away counts as 14 and qualifies; a
                // payment time already passed gives a negative count, which also qualifies.
                val daysLeft = TimeUnit.MILLISECONDS.toDays(diffMillis)
                if (daysLeft <= 14) {
                    offers.add(PromoDiscount(10))
                }
            }
        }
        if (!externalDataProvider.isActive()) {
            offers.add(ExpiredDiscount(5))
        }
        return@withContext offers.toList()
    }

    /**
     * A child that is neither iOS nor Android scores 0; otherwise fixed weights are summed, e.g.
     * an Android child with the app bought and premium starts at 63 + 11 + 10 = 84.
     */
    override suspend fun getProtectionPercent(): Int = withContext(Dispatchers2.secondary()) {
        val billing = billingInteractor.getBillingInformation()
        val child = childrenUtils.getChild()

        if (!child.isIOS && !child.isAndroid) {
            return@withContext 0
        }

        var score = 0
        val paywalls = successCaseInteractor.getTriedFunctions()

        if (billing.isAppBought()) {
            score += if (child.isAndroid) 63 else 82
        }
        if (billing.isPremium()) {
            score += 11
        }
        score += 10

        if (child.isAndroid) {
            if (externalDataProvider.isSoundAroundAvailable()) {
                if (paywalls.contains(PaywallFeature.SOUND_AROUND)) {
                    score += 5
                }
                // The 7-point penalty needs both low-minute conditions and can apply even after
                // SOUND_AROUND earned its 5.
                if (!billingInteractor.getMinutesBillingInformation().isUnlimMinutesSubscription() && externalDataProvider.getSoundAroundMinutes() < 600) {
                    score -= 7
                }
            } else {
                score += 5
            }
        }

        if (billing.getPeriod() == BillingInformationPeriod.MONTH) {
            val nextPayment = billing.getNextPayment()
            if (nextPayment != null) {
                val now = System.currentTimeMillis()
                val diffMillis = nextPayment - now
                val daysLeft = TimeUnit.MILLISECONDS.toDays(diffMillis)
                if (daysLeft <= 14) {
                    score -= 10
                }
            }
        }
        if (externalDataProvider.isChildSetUp(child.childId)) {
            score += 5
        }
        if (child.isAndroid && paywalls.contains(PaywallFeature.APP_STAT)) {
            score += 3
        }
        if (paywalls.contains(PaywallFeature.SIGNAL)) {
            score += 3
        }
        if (!externalDataProvider.isActive()) {
            score -= 5
        }
        val result = score
        // Only negative totals are raised to 0; large totals pass unchanged, e.g. an iOS child
        // with every applicable bonus scores 82 + 11 + 10 + 5 + 3 = 111.
        return@withContext if (result >= 0) result else 0
    }

}
