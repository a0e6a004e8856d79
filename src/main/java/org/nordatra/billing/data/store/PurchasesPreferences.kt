/*
 * Stores one PurchaseState per purchase in a private SharedPreferences file, keyed by the
 * purchase's orderId. Each state is saved as a fixed string. toStringVal and toState must map the
 * same five constants in both directions, or saved values stop decoding.
 */
package org.nordatra.billing.data.store

import android.content.Context
import android.content.SharedPreferences
import org.nordatra.billing.domain.dto.PurchaseState
import org.nordatra.billing.domain.external.AppPurchase

internal class PurchasesPreferences(context: Context) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("purchases_state", Context.MODE_PRIVATE)

    private fun toStringVal(purchaseState: PurchaseState) = when (purchaseState) {
        PurchaseState.Bought -> KEY_STATUS_BOUGHT
        PurchaseState.Sent -> KEY_STATUS_SEND
        PurchaseState.ContractTracked -> KEY_STATUS_CONTRACT_TRACKED
        PurchaseState.ConsumedOrAcknowledged -> KEY_STATUS_CONSUMED
        PurchaseState.Ignored -> KEY_STATUS_IGNORED
    }

    /**
     * An unrecognised stored string throws, so get fails for that purchase rather than guessing a
     * state.
     */
    private fun toState(key: String): PurchaseState {
        return when (key) {
            KEY_STATUS_BOUGHT -> PurchaseState.Bought
            KEY_STATUS_SEND -> PurchaseState.Sent
            KEY_STATUS_CONTRACT_TRACKED -> PurchaseState.ContractTracked
            KEY_STATUS_CONSUMED -> PurchaseState.ConsumedOrAcknowledged
            KEY_STATUS_IGNORED -> PurchaseState.Ignored
            else -> throw IllegalArgumentException("unknown purchase state: $key")
        }
    }

    fun save(purchaseState: PurchaseState, appPurchase: AppPurchase) {
        // commit writes synchronously on the calling thread. Saving again for the same orderId
        // overwrites the earlier state.
        sharedPreferences.edit().putString(appPurchase.orderId, toStringVal(purchaseState)).commit()
    }

    // Purchases without a stored state are treated as just bought
    fun get(purchase: AppPurchase): PurchaseState =
        sharedPreferences.getString(purchase.orderId, toStringVal(PurchaseState.Bought))!!.let { toState(it) }

    /**
     * These strings are the values persisted on disk. Renaming one leaves entries already saved
     * under the old string unreadable.
     */
    private companion object {
        private const val KEY_STATUS_BOUGHT = "bought"
        private const val KEY_STATUS_SEND = "send"
        private const val KEY_STATUS_CONTRACT_TRACKED = "contract_tracked"
        private const val KEY_STATUS_CONSUMED = "consumed"
        private const val KEY_STATUS_IGNORED = "ignored"
    }
}
