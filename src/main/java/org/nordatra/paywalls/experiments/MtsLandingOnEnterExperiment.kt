/*
 * Decides whether a landing screen appears when the app is entered, using cold-session numbers
 * kept in SharedPreferences. Participation is reported once a child list with an Android or iOS
 * child arrives. setSubscriptionPaywallShown records the current cold-session number, and
 * shouldShowLanding can pass only on the session right after it, at most once per instance.
 */
package org.nordatra.paywalls.experiments

import android.content.SharedPreferences
import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils

class MtsLandingOnEnterExperiment(
    offersProvider: ExperimentOffersProvider,
    childrenInteractor: ChildrenInteractor,
    private val childrenUtils: ChildrenUtils,
    private val billingInteractor: BillingInteractor,
    private val preferences: SharedPreferences,
    private val getColdSessionsCount: () -> Long,
) : Experiment(offersProvider) {
    private var isLandingShown = false

    init {
        childrenInteractor.observe()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.any { child -> child.isAndroid() || child.isIOS() } }
            .firstOrError()
            .subscribe({ maybeTrackExperiment() }, {})
    }

    /**
     * Returns 2 when nothing is stored, so with no recorded paywall the landing targets cold
     * session 3.
     */
    private var paywallSessionValue: Long
        get() = preferences.getLong(PREF_PAYWALL_SHOWN_SESSION, 2)
        set(session) {
            preferences.edit().putLong(PREF_PAYWALL_SHOWN_SESSION, session).apply()
        }

    override fun getExperimentId() = "android_feature_GMD_33815_mts_junior_landing_on_open"

    /**
     * Example: a paywall recorded at session 5 means only session 6 qualifies. isLandingShown
     * lives only in memory, so setLandingShown blocks repeats only for this instance.
     */
    fun shouldShowLanding() = !isWatch() && !billingInteractor.get().isAppBought() && !isLandingShown
        && getColdSessionsCount() == paywallSessionValue + 1 && group == "new"

    fun setLandingShown() {
        isLandingShown = true
    }

    fun setSubscriptionPaywallShown() {
        paywallSessionValue = getColdSessionsCount()
    }

    private fun isWatch() = childrenUtils.getSelectedChild().isWatch() || childrenUtils.getSelectedChild().isWatchWithLicense

    companion object {
        private const val PREF_PAYWALL_SHOWN_SESSION = "paywall_shown_session"
    }
}
