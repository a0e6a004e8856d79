package unnamed

import android.app.Activity
import org.koin.java.KoinJavaComponent

/**
 * Reports a purchase made on one of the older subscription screens: the purchase's source,
 * referrer and paywall type, with the bought product.
 */
object PurchaseResultHandler {

    @JvmStatic
    fun onPurchased(activity: Activity, source: String, referrer: String?, type: String?, productId: String) {
        KoinJavaComponent.get<PurchaseController>(PurchaseController::class.java)
            .handlePurchase(PurchaseParams(source, referrer, type, productId), productId, activity)
    }
}
