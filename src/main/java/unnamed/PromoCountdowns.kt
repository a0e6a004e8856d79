package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The promotions' countdowns as the parent screen reads them: the promotion now running, its time
 * left, the discount's visibility and the first offer. The first commit's PromoRepositoryImpl
 * computes them from the parent's registration time once its init runs; it stays out (its
 * PromoInfoProvider and its notification scheduler's six workers exist nowhere, and nothing in the
 * build calls its init), so this holds the state it starts with: no promotion, the discount
 * shown, no first offer, and each stage's notification allowed while its plan is not bought.
 */
class PromoCountdowns(private val billingInteractor: SubscriptionManager) : NotificationStatusSource, FirstOfferInteractor {

    override val statusFlow: StateFlow<PromoInfoHolder?> = MutableStateFlow(null)

    override val settingsFlow: StateFlow<TimeLeft> = MutableStateFlow(TimeLeft())

    override fun isEnabled(): Boolean = true

    override fun isNotificationEnabled(notificationType: OnboardingStage): Boolean =
        // The app bought for its plan's purchase is a guess.
        !billingInteractor.getFilteredBillingInformation().isAppBought()

    /** The first offer's countdown runs only once computed (PromoRepositoryImpl.initFirstOffer). */
    override fun isFirstOfferEligible(): Boolean = false

    override fun getTimeLeftFlow(): StateFlow<TimeLeft> = firstOfferCountdown

    private val firstOfferCountdown = MutableStateFlow(TimeLeft())
}
