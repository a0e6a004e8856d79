package unnamed

import android.content.SharedPreferences
import org.nordatra.billing.domain.external.AppPurchase

/** The purchases whose completion was already reported (by their order id), so a purchase is reported once. */
class PurchasePreferences(private val preferences: SharedPreferences) {

    fun isPurchaseSaved(purchase: AppPurchase): Boolean =
        preferences.getStringSet(KEY_SAVED, emptySet())!!.contains(purchase.orderId)

    fun savePurchase(purchase: AppPurchase) {
        val saved = preferences.getStringSet(KEY_SAVED, emptySet())!!
        preferences.edit().putStringSet(KEY_SAVED, saved + purchase.orderId).apply()
    }

    private companion object {
        const val KEY_SAVED = "saved_purchases"
    }
}
