/*
 * Keeps two atomic flags, whether the whitelist is bought and whether it is enabled, for
 * synchronous reads. Construction seeds the enabled flag from prefs and lets the selected child's
 * setting override it; the bought flag starts from current billing, gated by the experiment. While
 * the experiment shows the whitelist, a billing subscription keeps the bought flag current and
 * turns the feature off once the app is not bought. Enabling persists to prefs and sends the
 * setting for the selected child.
 */
package org.nordatra.call_screening.parent.whitelist.useCase

import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import org.nordatra.auth.UserSettingsSender
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.call_screening.parent.whitelist.WhitelistExperiment
import org.nordatra.family.parent.ChildrenUtils

class WhitelistInteractor(
    private val prefs: WhitelistPrefs,
    private val childrenUtils: ChildrenUtils,
    private val userSettingsSender: UserSettingsSender,
    private val billingInteractor: BillingInteractor,
    private val whitelistExperiment: WhitelistExperiment,
) {

    /**
     * Updated from the billing callback on an io thread and read from callers' threads, hence
     * atomic.
     */
    private val isWhitelistBought = AtomicBoolean(false)
    private val isWhitelistEnabled = AtomicBoolean(false)

    private companion object {
        @Deprecated("")
        const val SETTING_WHITELIST_ENABLE = "whitelist_enable"

        @Deprecated("")
        const val SETTING_ENABLED = "1"

        @Deprecated("")
        const val SETTING_DISABLED = "0"
    }

    init {
        // Order matters: the prefs value is only a fallback that updateEnable replaces when a
        // child is selected.
        isWhitelistEnabled.set(prefs.isEnabled)
        isWhitelistBought.set(
            billingInteractor.get().isAppBought && whitelistExperiment.shouldShowWhitelist()
        )
        updateEnable()
        if (whitelistExperiment.shouldShowWhitelist()) {
            updateWhitelistBought()
        }
    }

    private fun updateEnable() {
        // With no selected child the prefs value stays in effect.
        if (!childrenUtils.hasSelectedChild()) return
        val enable =
            childrenUtils.getSelectedChild().getSetting(SETTING_WHITELIST_ENABLE) == SETTING_ENABLED
        isWhitelistEnabled.set(enable)
    }

    fun isWhitelistBought(): Boolean = isWhitelistBought.get()

    fun isWhitelistEnabled(): Boolean = isWhitelistEnabled.get()

    fun wasWhitelistTurnedOn(): Boolean = prefs.wasTurnedOn

    fun setWhitelistEnabled(enabled: Boolean) {
        // Only enabling needs a selected child; disabling goes ahead regardless.
        if (!childrenUtils.hasSelectedChild() && enabled) return

        isWhitelistEnabled.set(enabled)

        prefs.isEnabled = enabled
        // wasTurnedOn is set on the first enable and nothing here resets it.
        if (enabled && !prefs.wasTurnedOn) prefs.wasTurnedOn = true

        val value = if (enabled) SETTING_ENABLED else SETTING_DISABLED
        val childId = childrenUtils.getSelectedChild().childId.orEmpty()
        userSettingsSender.send(
            childId,
            childId,
            SETTING_WHITELIST_ENABLE,
            value,
        )
    }

    fun getWhitelistChangeFlow(): Flow<BillingInformation> {
        // Each collector gets its own billing subscription, disposed when collection ends;
        // trySendBlocking holds the io thread while the channel buffer is full.
        return channelFlow {
            val disposable = billingInteractor.observeBillingInformation()
                .observeOn(Schedulers.io())
                .subscribe(
                    { billingInformation ->
                        trySendBlocking(billingInformation)
                    },
                    { }
                )

            awaitClose { disposable.dispose() }
        }
    }

    private fun updateWhitelistBought() {
        billingInteractor.observeBillingInformation()
            .observeOn(Schedulers.io())
            .subscribe(
                { billingInformation ->
                    isWhitelistBought.set(billingInformation.isAppBought)
                    // Losing the purchase goes through setWhitelistEnabled(false), so prefs are
                    // updated and "0" is sent too.
                    if (!billingInformation.isAppBought) setWhitelistEnabled(false)
                },
                { }
            )
    }
}
