/*
 * Implements a payment store on Google Play Billing whose only working feature is product lookup,
 * while payment options, purchase links and purchase callbacks are empty or unsupported.
 * getProducts converts each SKU to a store SKU and opens a fresh BillingClient wrapped in a
 * Single. It then queries in-app and subscription details together and merges them into one
 * product list. Connection setup and each query turn billing callbacks into Single emitters, which
 * check disposal before emitting.
 */
package unnamed

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import io.reactivex.Single
import io.reactivex.SingleEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.nordatra.billing.data.external.SkuConverter
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType
import timber.log.Timber

class GooglePlayPaymentStore(
    private val context: Context,
    private val skuConverter: SkuConverter
) : PaymentStore, StoreApi {

    private val scope = CoroutineScope(Dispatchers.IO)

    override fun getStore() = BuildConfigProvider.StoreType.GOOGLE

    override fun getAvailableMethods() = emptyList<PaymentOption>()

    override fun getAllMethods() = emptyList<PaymentOption>()

    /**
     * Always throws IllegalStateException, so callers must not ask this store for a link.
     */
    override suspend fun getPurchaseLink(product: PaymentProduct): String {
        error("Google store can not get purchase link")
    }

    override fun isBillingTypeSupported(type: BillingInformationBillingType) = false

    /**
     * Lookups by period are not served here and yield an empty list without contacting billing.
     */
    override fun getProducts(skuList: List<String>, productPeriod: PaymentOption): Single<List<PaymentProduct>> {
        return Single.just(emptyList())
    }

    /**
     * forceNative and fromStart are ignored, so only the converted SKU list reaches the billing
     * queries.
     */
    override fun getProducts(skuList: List<String>, forceNative: Boolean, fromStart: Boolean): Single<List<PaymentProduct>> {
        val skuIds = skuList.map {
            skuConverter.convertFmkSkuToStoreSku(it)
        }

        return createBillingClient(context).flatMap { client ->
            querySkuDetails(client, skuIds)
        }
    }

    /**
     * A new client is built on each subscription, so each getProducts subscription opens its own
     * connection.
     */
    private fun createBillingClient(context: Context): Single<BillingClient> {
        return Single.create { emitter ->
            startBillingConnection(context, emitter)
        }
    }

    private fun startBillingConnection(context: Context, emitter: SingleEmitter<BillingClient>) {
        // Pending one-time purchases are enabled, and purchase updates are routed to the no-op
        // onPurchasesUpdated.
        val client = BillingClient.newBuilder(context)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .setListener(::onPurchasesUpdated)
            .build()

        // The Single finishes only when BillingClientCallback reports that setup has finished or
        // that the connection dropped.
        client.startConnection(BillingClientCallback(emitter, client))
    }

    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<*>?) {
        // Purchase updates are not used by this store.
    }

    private fun querySkuDetails(billingClient: BillingClient, skuList: List<String>): Single<List<PaymentProduct>> {
        val inapp = querySkuDetailsByType(billingClient, "inapp", skuList)
        val subs = querySkuDetailsByType(billingClient, "subs", skuList)

        // Zip waits for both queries, puts in-app products ahead of subscriptions, and fails if
        // either query fails. retry(3) resubscribes to both queries up to three more times on the
        // same client, without reconnecting.
        return Single.zip(inapp, subs, SkuListConcatenator)
            .retry(3)
            .map(SkuDetailsToProductMapper)
    }

    private fun querySkuDetailsByType(
        billingClient: BillingClient,
        type: String,
        skuList: List<String>
    ): Single<List<BillingProduct>> {
        // Every SKU is tagged with the one given type, so the full list is sent once as inapp and
        // once as subs.
        val skuParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                skuList.map {
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(it)
                        .setProductType(type)
                        .build()
                }
            )
            .build()

        return Single.create<List<BillingProduct>> { emitter ->
            queryDetailsAsync(billingClient, skuParams, type, emitter)
        }
    }

    private fun queryDetailsAsync(
        billingClient: BillingClient,
        params: QueryProductDetailsParams,
        type: String,
        emitter: SingleEmitter<List<BillingProduct>>
    ) {
        billingClient.queryProductDetailsAsync(params) { billingResult, list ->
            onSkuDetailsResponse(emitter, type, billingResult, list)
        }
    }

    private fun onSkuDetailsResponse(
        emitter: SingleEmitter<List<BillingProduct>>,
        type: String,
        billingResult: BillingResult,
        skuDetails: MutableList<ProductDetails>?
    ) {
        // A disposed subscriber receives nothing, and once a Single emitter has emitted it reports
        // itself as disposed.
        if (emitter.isDisposed) return

        // Success or failure here is decided by whether the list is null.
        if (skuDetails == null) {
            Timber.e(IllegalStateException("skuDetails should not be NULL"))
            emitter.onError(IllegalStateException("skuDetails should not be NULL"))
        } else {
            // The subscription flag follows the query type, so a subs query yields
            // BillingProduct(details, true) and an inapp query yields BillingProduct(details,
            // false).
            emitter.onSuccess(skuDetails.map { BillingProduct(it, type == "subs") })
        }
    }

    override suspend fun onProductPurchased(productId: String) {
    }

    private object SkuListConcatenator : io.reactivex.functions.BiFunction<List<BillingProduct>, List<BillingProduct>, List<BillingProduct>> {
        override fun apply(skuListInApp: List<BillingProduct>, skuListSubs: List<BillingProduct>): List<BillingProduct> {
            return skuListInApp + skuListSubs
        }
    }

    private object SkuDetailsToProductMapper : io.reactivex.functions.Function<List<BillingProduct>, List<PaymentProduct>> {
        /**
         * Copies the list; returning it as List<PaymentProduct> relies on BillingProduct being a
         * PaymentProduct.
         */
        override fun apply(skuDetails: List<BillingProduct>): List<PaymentProduct> {
            return skuDetails.toList()
        }
    }

    /**
     * Ties connection setup to the Single: success hands over the connected client, and any other
     * outcome becomes a BillingClientUnavailable error.
     */
    private class BillingClientCallback(
        private val emitter: SingleEmitter<BillingClient>,
        private val client: BillingClient
    ) : BillingClientStateListener {

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (emitter.isDisposed) return

            when (billingResult.responseCode) {
                // response code 0: the client connected successfully
                0 -> emitter.onSuccess(client)
                else -> emitter.onError(
                    InAppBuyError.BillingClientUnavailable(
                        "${billingResult.responseCode} ${billingResult.debugMessage}"
                    )
                )
            }
        }

        /**
         * A disconnect after a successful setup is ignored, because the emitter already reports
         * itself disposed. Before that, the disconnect fails the Single.
         */
        override fun onBillingServiceDisconnected() {
            if (emitter.isDisposed) return

            emitter.onError(
                InAppBuyError.BillingClientUnavailable(
                    "onBillingServiceDisconnected"
                )
            )
        }
    }
}
