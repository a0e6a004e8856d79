/*
 * Decides whether a trial-expiry offer should be shown. It is enabled when the experiment is on
 * and the user is in the new_day8 or new_day3 variant, and active when the user has not paid and
 * the trial has run out. The length of the trial depends on the variant.
 */
package unnamed

import org.nordatra.auth.ParentUser
import org.nordatra.billing.domain.BillingInteractor
import java.util.concurrent.TimeUnit

internal class TrialOffers(
    offersProvider: OffersProvider,
    private val userProvider: UserProvider,
    private val experimentChecker: ExperimentChecker,
    private val sntpProvider: TimeMillisProvider,
    private val billingInteractor: BillingInteractor,
) : Toggleable3 {

    private val offers = NewDayOffers(offersProvider)

    init {
        // Asks experimentChecker to run offers.refresh() for each entry that passes isSupported().
        experimentChecker.forEachMatching({ it.isSupported() }) {
            offers.refresh()
        }
    }

    private fun isTrialExpired(): Boolean {
        // With no user, lastReadAt counts as 0, so the delta is the whole current time and the
        // trial reads as expired. The trial counts from the parent's registration.
        // The registration time for the missing User.lastReadAt is a guess.
        val lastReadAt = (userProvider.get() as? ParentUser)?.registrationTimeMillis ?: 0L
        val currentDate = sntpProvider.getTimeMills()
        val delta = currentDate - lastReadAt
        // toDays truncates, so a delta of 2 days 23 hours gives 2. Under new_day3 that meets
        // TRIAL_3_DAYS, which is 2, and the trial counts as expired; otherwise 2 is below 7 and it
        // does not. A registration time in the future makes the delta negative, which never counts
        // as expired.
        val deltaDays = when {
            offers.isNewDay3 -> TimeUnit.MILLISECONDS.toDays(delta).let {
                if (it >= TRIAL_3_DAYS) {
                    true
                } else {
                    false
                }
            }

            else -> TimeUnit.MILLISECONDS.toDays(delta).let {
                if (it >= TRIAL_7_DAYS) {
                    true
                } else {
                    false
                }
            }
        }
        return deltaDays
    }

    override val isEnabled: Boolean
        get() = experimentChecker.isEnabled() &&
                (offers.isNewDay8 || offers.isNewDay3)

    /**
     * Because && short-circuits, the variant and the clock are not read for a paying user.
     */
    override val isActive: Boolean
        get() = !billingInteractor.isPaid() && isEnabled && isTrialExpired()

    private inner class NewDayOffers(offersProvider: OffersProvider) : ExperimentFlag(offersProvider) {
        override val protectionType: ExperimentFeature = ExperimentFeature.HARD_GLOBAL

        // Any other variant, including one that is missing, makes both flags false and leaves
        // isEnabled false.
        val isNewDay8: Boolean
            get() = variant == "new_day8"

        val isNewDay3: Boolean
            get() = variant == "new_day3"
    }

    companion object {
        const val TRIAL_7_DAYS = 7
        const val TRIAL_3_DAYS = 2
    }
}
