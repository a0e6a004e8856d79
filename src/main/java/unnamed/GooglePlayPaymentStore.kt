package unnamed

import android.content.Context
import com.android.billingclient.api.a
import com.android.billingclient.api.d
import com.android.billingclient.api.e
import com.android.billingclient.api.f
import com.android.billingclient.api.g_2
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType

/**
 * This store only reads product details; purchase links, payment options and purchase updates are
 * not supported here.
 */
class GooglePlayPaymentStore(
    private val context: Context,
    private val skuConverter: SkuConverter
) : PaymentStore, StoreApi {

    private val scope = s72.a(x33.c())

    override fun a() = StoreType.GOOGLE

    override fun c() = emptyList<PaymentOption>()

    override fun d() = emptyList<PaymentOption>()

    override suspend fun b(sku: PaymentProduct): String {
        // Always throws IllegalStateException, so callers must not ask this store for a purchase
        // link.
        error("Google store can not get purchase link")
    }

    override fun e(type: BillingInformationBillingType) = false

    override fun f(fmkSkuIds: List<String>, payMethod: PaymentOption): qjb<List<PaymentProduct>> {
        return qjb.x(emptyList())
    }

    override fun g(fmkSkuIds: List<String>, forceNative: Boolean, fromStart: Boolean): qjb<List<PaymentProduct>> {
        val skuIds = fmkSkuIds.map {
            skuConverter.b(it)
        }

        // Each call builds and connects a new billing client, and product queries start only after
        // that connection succeeds.
        return createBillingClient(context).r { client ->
            querySkuDetails(client, skuIds)
        }
    }

    private fun createBillingClient(context: Context): qjb<a> {
        return qjb.f { emitter ->
            startBillingConnection(context, emitter)
        }
    }

    private fun startBillingConnection(context: Context, emitter: ckb<a>) {
        val client = a.f(context)
            .c(e.c().b().a())
            .d(::onPurchasesUpdated)
            .a()

        client.l(BillingClientCallback(emitter, client))
    }

    private fun onPurchasesUpdated(billingResult: d, purchases: List<*>?) {
        // Purchase updates are not used by this store.
    }

    private fun querySkuDetails(billingClient: a, skuList: List<String>): qjb<List<PaymentProduct>> {
        // Every id is queried as both an in-app product and a subscription, so ids of either type
        // are found.
        val inapp = querySkuDetailsByType(billingClient, "inapp", skuList)
        val subs = querySkuDetailsByType(billingClient, "subs", skuList)

        // The combined list holds in-app products first, then subscriptions.
        return qjb.O(inapp, subs, SkuListConcatenator)
            .D(3)
            .y(SkuDetailsToProductMapper)
    }

    private fun querySkuDetailsByType(
        billingClient: a,
        type: String,
        skuList: List<String>
    ): qjb<List<BillingProduct>> {
        val skuParams = g_2.a()
            .b(
                skuList.map {
                    g_2.b.a()
                        .b(it)
                        .c(type)
                        .a()
                }
            )
            .a()

        return qjb.f<List<BillingProduct>> { emitter ->
            queryDetailsAsync(billingClient, skuParams, type, emitter)
        }
    }

    private fun queryDetailsAsync(
        billingClient: a,
        params: g_2,
        type: String,
        emitter: ckb<List<BillingProduct>>
    ) {
        billingClient.g(params) { billingResult, list ->
            onSkuDetailsResponse(emitter, type, billingResult, list)
        }
    }

    private fun onSkuDetailsResponse(
        emitter: ckb<List<BillingProduct>>,
        type: String,
        billingResult: d,
        skuDetails: MutableList<f>?
    ) {
        if (emitter.a()) return

        // A null list is logged and turned into an error; an empty list still succeeds with no
        // products.
        if (skuDetails == null) {
            krc.e(IllegalStateException("skuDetails should not be NULL"))
            emitter.onError(IllegalStateException("skuDetails should not be NULL"))
        } else {
            // Only products queried with type "subs" are flagged as subscriptions.
            emitter.onSuccess(skuDetails.map { BillingProduct(it, type == "subs") })
        }
    }

    override suspend fun i(productId: String) {
    }

    private object SkuListConcatenator : (List<BillingProduct>, List<BillingProduct>) -> List<BillingProduct> {
        override fun invoke(skuListInApp: List<BillingProduct>, skuListSubs: List<BillingProduct>): List<BillingProduct> {
            return skuListInApp + skuListSubs
        }
    }

    private object SkuDetailsToProductMapper : (List<BillingProduct>) -> List<PaymentProduct> {
        override fun invoke(skuDetails: List<BillingProduct>): List<PaymentProduct> {
            // The result is a new list of the same objects, since each BillingProduct is already a
            // PaymentProduct.
            return skuDetails.toList()
        }
    }

    private class BillingClientCallback(
        private val emitter: ckb<a>,
        private val client: a
    ) : rg0 {

        override fun a(billingResult: d) {
            if (emitter.a()) return

            // Any response code other than 0 fails the connection, and the message holds the code
            // followed by its text.
            when (billingResult.b()) {
                // response code 0: the client connected successfully
                0 -> emitter.onSuccess(client)
                else -> emitter.onError(
                    InAppBuyError.BillingClientUnavailable(
                        "${billingResult.b()} ${billingResult.a()}"
                    )
                )
            }
        }

        /**
         * A service disconnect fails the emitter with a fixed message, and no reconnect is
         * attempted.
         */
        override fun b() {
            if (emitter.a()) return

            emitter.onError(
                InAppBuyError.BillingClientUnavailable(
                    "onBillingServiceDisconnected"
                )
            )
        }
    }
}
