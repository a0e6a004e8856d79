package unnamed

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener

/** Makes the store's billing client that reports its purchases to [listener]. */
class BillingClientFactory(private val context: Context) {
    fun create(listener: PurchasesUpdatedListener): BillingClient =
        BillingClient.newBuilder(context)
            .setListener(listener)
            .enablePendingPurchases()
            .build()
}
