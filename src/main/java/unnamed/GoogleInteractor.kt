/*
 * Wraps the Play Billing client's callback APIs into suspend functions that list owned purchases,
 * consume a purchase or acknowledge it. Each public operation builds a new client from the factory
 * with a purchases listener that does nothing. It then suspends in connect until setup finishes
 * and runs callback requests bridged through suspendCancellableCoroutine. getPurchases merges
 * in-app and subscription purchases, fetches product details for them and pairs each purchase with
 * its details. Failed setup, consume or acknowledge calls surface as InAppBuyError exceptions
 * thrown from the suspended call.
 */
package unnamed

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.external.AppPurchase

internal class GoogleInteractor(
    private val factory: BillingClientFactory
) : PurchaseRepository2 {

    override suspend fun getPurchases(): List<AppPurchase> {
        // без обработки результата, все покупки получаются ниже через запрос к библиотеке
        val client = factory.create { _, _ -> }
        // Every query below needs a ready client, so connection comes first; if setup fails,
        // BillingClientUnavailable is thrown here and nothing is queried.
        client.connect()
        val inAppPurchases = client.queryPurchasesByType("inapp")
        val subsPurchases = client.queryPurchasesByType("subs")

        // In-app purchases come first in the merged list, followed by subscriptions.
        val purchases = inAppPurchases + subsPurchases

        // Returning early skips the product details requests when nothing is owned.
        if (purchases.isEmpty()) {
            return emptyList()
        }

        // Only the first product id of each purchase is looked up, and purchases with no products
        // add nothing. Two purchases of the same product put its id in the list twice.
        val skus = purchases.mapNotNull { it.products.firstOrNull() }

        val skuDetails = client.getSkuDetails(skus)

        // Pairing example: a purchase with products ["a", "b"] is matched only through "a". If no
        // fetched detail has storeId "a", that purchase is left out of the result.
        return purchases.mapNotNull { purchase ->
            purchase.products.firstOrNull()
                ?.let { sku -> skuDetails.firstOrNull { it.storeId == sku } }
                ?.let { GooglePlayPurchase(purchase, it) }
        }
    }

    override suspend fun consume(appPurchase: AppPurchase): AppPurchase {
        // без обработки результата, ошибки пришедшие в результате уже получаются в suspendCancellableCoroutine
        val billingPurchase = Purchase(appPurchase.originalJson, appPurchase.signature)
        val client = factory.create { _, _ -> }
        client.connect()
        return client.consume(billingPurchase, appPurchase)
    }

    override suspend fun acknowledge(appPurchase: AppPurchase): AppPurchase {
        // без обработки результата, ошибки пришедшие в результате уже получаются в suspendCancellableCoroutine
        val client = factory.create { _, _ -> }
        client.connect()
        return client.acknowledge(appPurchase)
    }

    private suspend fun BillingClient.connect(): BillingClient {
        // Suspends until the setup callback arrives. An OK code resumes normally; any other code,
        // or a disconnect before that, resumes with BillingClientUnavailable. The isActive checks
        // stop a second resume, for example when a disconnect arrives after a successful setup.
        suspendCancellableCoroutine<BillingClient> { cont ->
            startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (!cont.isActive) return
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        cont.resume(this@connect)
                    } else {
                        cont.resumeWithException(
                            InAppBuyError.BillingClientUnavailable("${billingResult.responseCode} ${billingResult.debugMessage}")
                        )
                    }
                }

                override fun onBillingServiceDisconnected() {
                    if (!cont.isActive) return
                    cont.resumeWithException(
                        InAppBuyError.BillingClientUnavailable(
                            "onBillingServiceDisconnected"
                        )
                    )
                }
            })

            // If the waiting coroutine is cancelled, the half-open connection is ended.
            cont.invokeOnCancellation {
                this@connect.endConnection()
            }
        }
        // The value from the suspension is discarded and the receiver itself is returned.
        return this
    }

    private suspend fun BillingClient.queryPurchasesByType(productType: String):
        List<Purchase> = suspendCancellableCoroutine { cont ->
        val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        // The billing result code is not inspected here; whatever list the callback delivers is
        // returned as is.
        queryPurchasesAsync(params, object : PurchasesResponseListener {
            override fun onQueryPurchasesResponse(billingResult: BillingResult, subscriptionsList: List<Purchase>) {
                if (!cont.isActive) return

                cont.resume(subscriptionsList)
            }
        })
    }

    /**
     * The in-app and subscription lookups run concurrently with the same id list. The result holds
     * in-app details first, then subscription details.
     */
    private suspend fun BillingClient.getSkuDetails(skus: List<String>): List<PaymentProduct> {
        return withContext(Dispatchers.Default) {
            val inAppDetails = async { querySkuDetails("inapp", skus) }
            val subsDetails = async { querySkuDetails("subs", skus) }
            return@withContext inAppDetails.await() + subsDetails.await()
        }
    }

    private suspend fun BillingClient.querySkuDetails(
        productType: String,
        skus: List<String>
    ):
        List<PaymentProduct> = suspendCancellableCoroutine { cont ->

        val builder = QueryProductDetailsParams.newBuilder()
        // Each id becomes one product entry with the requested type, so one request covers all
        // ids.
        val products = skus.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(productType)
                .build()
        }
        val params = builder.setProductList(products).build()

        queryProductDetailsAsync(params, object : ProductDetailsResponseListener {
            override fun onProductDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<ProductDetails>) {
                if (!cont.isActive) return

                cont.resume(
                    skuDetailsList.map {
                        // Each detail is wrapped with a subscription flag that is true only for
                        // the "subs" query.
                        BillingProduct(
                            it,
                            productType == "subs"
                        )
                    }
                )
            }
        })
    }

    /**
     * Consumes with the token parsed from the rebuilt purchase. On OK, the caller's appPurchase is
     * returned unchanged; any other code throws NotConsumed.
     */
    private suspend fun BillingClient.consume(purchase: Purchase, appPurchase: AppPurchase): AppPurchase {
        return suspendCancellableCoroutine { cont ->
            fun consume() {
                val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()

                consumeAsync(params, object : ConsumeResponseListener {
                    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
                        if (!cont.isActive) return

                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            cont.resume(appPurchase)
                        } else {
                            cont.resumeWithException(
                                InAppBuyError.NotConsumed()
                            )
                        }
                    }
                })
            }

            // The local function runs exactly once, inside the suspension, so its callback can
            // resume the continuation.
            consume()
        }
    }

    /**
     * Unlike consume, the token comes straight from appPurchase.purchaseToken. On OK, the same
     * purchase is returned; otherwise NotAcknowledged is thrown.
     */
    private suspend fun BillingClient.acknowledge(
        purchase: AppPurchase
    ): AppPurchase {
        return suspendCancellableCoroutine { cont ->
            fun acknowledge() {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()

                acknowledgePurchase(params, object : AcknowledgePurchaseResponseListener {
                    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                        if (!cont.isActive) return

                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            cont.resume(purchase)
                        } else {
                            cont.resumeWithException(
                                InAppBuyError.NotAcknowledged()
                            )
                        }
                    }
                })
            }

            acknowledge()
        }
    }
}
