/*
 * Decides whether a paywall opens on the current start: either every Nth cold session, with N read
 * from the JSON config, or on the start after setShouldOpenPaywall... was requested via
 * setShouldOpenOnNextStart. The session answer is cached in isCorrectSession for the life of the
 * instance. A persisted boolean carries a deferred request across restarts.
 */
package org.nordatra.paywalls.experiments

import android.content.SharedPreferences
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

class NOpenBuyScreenExperiment(
    experimentOffersProvider: ExperimentOffersProvider,
    private val childProvider: ChildProvider,
    private val gson: Gson,
    private val billingInteractor: BillingInteractor,
    private val sharedPreferences: SharedPreferences,
    private val getColdSessionsCount: () -> Long,
) : Experiment(experimentOffersProvider) {

    private var isCorrectSession: Boolean? = null

    init {
        childProvider.observeChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.any { child -> child.isAndroid() || child.isIOS() } }
            .firstOrError()
            .subscribe({ maybeTrackExperiment() }, {})
    }

    private var shouldOpenPaywallOnNextStartPref: Boolean
        get() = sharedPreferences.getBoolean(SHOULD_OPEN_PAYWALL_ON_NEXT_START, false)
        set(value) = sharedPreferences.edit().putBoolean(SHOULD_OPEN_PAYWALL_ON_NEXT_START, value).apply()

    override fun getExperimentId(): String =
        "android_experiment_GMD_32858_nth_open_buy_screen"

    fun shouldOpenPaywall() =
        !isWatch() && !isDefaultGroup(group)
            && !billingInteractor.get().isAppBought()
            && isCorrectSession()

    /**
     * Caching false stops this instance from opening again. The persisted flag makes the next
     * instance's first check return true.
     */
    fun setShouldOpenOnNextStart() {
        isCorrectSession = false
        shouldOpenPaywallOnNextStartPref = true
    }

    /**
     * Returns false when there is no current child.
     */
    private fun isWatch() = childProvider.current?.let { it.isWatch() || it.isWatchWithLicense } == true

    private fun isCorrectSession(): Boolean {
        isCorrectSession?.let { return it }

        // The flag is cleared as it is consumed, so a deferred open happens on one start only.
        if (shouldOpenPaywallOnNextStartPref) {
            isCorrectSession = true
            shouldOpenPaywallOnNextStartPref = false
            return true
        }

        // An absent or empty config, or a count of zero or less, returns false without caching, so
        // the check runs again on the next call.
        val count = getConfig()?.takeIf(String::isNotEmpty)
            ?.let { gson.fromJson(it, Config::class.java).count }
            ?.takeIf { it > 0 }
            ?: return false // нет валидного конфига

        val coldSessions = getColdSessionsCount()
        // Example: with count 3 this is true on cold sessions 3, 6 and 9 and false on every other
        // session.
        return (coldSessions > 0 && coldSessions % count == 0L)
            .also { isCorrectSession = it }
    }

    private class Config(val count: Long)

    private companion object {
        const val SHOULD_OPEN_PAYWALL_ON_NEXT_START = "SHOULD_OPEN_PAYWALL_ON_NEXT_START"
    }
}
