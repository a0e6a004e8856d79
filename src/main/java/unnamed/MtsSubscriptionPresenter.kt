/*
 * Ties a junior-integration experiment to child devices and billing state, and keeps a persisted
 * flag for the active subscription notice. Construction subscribes to the children stream, whose
 * callback either starts observing or logs the failure. The flag is written and read through
 * SharedPreferences under a single key.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.util.Log

@SuppressLint("CheckResult")
class MtsSubscriptionPresenter(
    experimentOffersProvider: OffersProvider,
    childrenInteractor: ChildrenInteractor,
    private val sharedPreferences: SharedPreferences,
    private val billingInteractor: BillingInteractor
) : ExperimentFlag(experimentOffersProvider) {
    override val protectionType: ExperimentFeature = ExperimentFeature.JUNIOR_INTEGRATION

    init {
        childrenInteractor
            .observeChildren()
            .o0(Schedulers2.a())
            .N { children ->
                children.any { child ->
                    child.isAndroid() || child.isIOS()
                }
            }.P()
            .H({ startObserving() }, { error ->
                Log.e("MtsSubscriptionPresenter", "Failed to observe children", error)
            })
    }

    /**
     * apply updates the in-memory value at once and writes to disk in the background. Nothing here
     * clears the flag.
     */
    fun markMtsActiveSubscriptionShown() {
        sharedPreferences.edit().putBoolean(SHOW_MTS_ACTIVE_SUBSCRIPTION, true).apply()
    }

    fun isMtsActiveSubscriptionShown(): Boolean =
        sharedPreferences.getBoolean(SHOW_MTS_ACTIVE_SUBSCRIPTION, false)

    /**
     * Needs both the billing subscription check and a variant of exactly "new".
     */
    fun isMtsJuniorEligible(): Boolean =
        billingInteractor
            .getFilteredBillingInformation()
            .isMtsJuniorSubscription() &&
                variant == "new"

    private companion object {
        const val SHOW_MTS_ACTIVE_SUBSCRIPTION = "SHOW_MTS_ACTIVE_SUBSCRIPTION"
    }
}
