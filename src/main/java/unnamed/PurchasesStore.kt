/*
 * Persists a state for each purchase in the purchases_state shared preferences, keyed by purchase
 * id and stored as a short string. The two private mappers translate between AppPurchaseState
 * values and those strings and must stay inverse of each other. An unknown stored string throws
 * when read.
 */
package unnamed

import android.content.Context

class PurchasesStore(context: Context) {

    private val prefs = context.getSharedPreferences("purchases_state", Context.MODE_PRIVATE)

    private val boughtKey = "bought"
    private val consumedKey = "consumed"
    private val contractTrackedKey = "contract_tracked"
    private val ignoredKey = "ignored"
    private val sendKey = "send"

    private fun stateFromKey(key: String): AppPurchaseState = when (key) {
        boughtKey -> AppPurchaseState.Bought
        consumedKey -> AppPurchaseState.Consumed
        contractTrackedKey -> AppPurchaseState.ContractTracked
        ignoredKey -> AppPurchaseState.Ignored
        sendKey -> AppPurchaseState.Send
        else -> throw IllegalArgumentException("unknown purchase state: $key")
    }

    private fun keyFromState(state: AppPurchaseState): String = when (state) {
        AppPurchaseState.Bought -> boughtKey
        AppPurchaseState.Consumed -> consumedKey
        AppPurchaseState.ContractTracked -> contractTrackedKey
        AppPurchaseState.Ignored -> ignoredKey
        AppPurchaseState.Send -> sendKey
    }

    fun setState(purchaseState: AppPurchaseState, appPurchase: AppPurchase) {
        // commit writes synchronously, so the state is stored before setState returns.
        prefs.edit().putString(appPurchase.getPurchaseId(), keyFromState(purchaseState)).commit()
    }

    // bought is the default state
    fun getState(purchase: AppPurchase): AppPurchaseState {
        // An id that was never stored reads as "bought" and maps back to Bought; the !! holds
        // because a non-null default is supplied.
        val key = prefs.getString(purchase.getPurchaseId(), keyFromState(AppPurchaseState.Bought))!!
        return stateFromKey(key)
    }
}
