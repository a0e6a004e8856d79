/*
 * Prepares a Google Play purchase for one product and reports every outcome through the actions
 * emitter. On creation it connects a billing client with retries, looks the product up among
 * in-app and subscription products and, for an upgrade from an earlier Google Play subscription,
 * finds that subscription's purchase token. It then builds flow parameters and emits a launch
 * event carrying the client. Each client is created with this view model as its listener, so the
 * purchase result arrives later in onPurchasesUpdated and becomes a result event. The connected
 * client is kept in a field so onCleared can end it.
 */
package org.nordatra.sources.billing.store.google.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.pow
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.nordatra.billing.domain.InAppBuyError
import unnamed.BillingClientFactory
import unnamed.GooglePlayPurchase
import unnamed.PaymentResult2
import unnamed.ProratedMode
import unnamed.PurchaseStore
import unnamed.SkuUpgradeInfo
import unnamed.ViewActionEmitter
import unnamed.emitter

class GoogleViewModel(
    private val params: SkuUpgradeInfo,
    private val clientFactory: BillingClientFactory
) : ViewModel(), PurchasesUpdatedListener {

    /**
     * Set only after a connection succeeds and stays null until then, so onCleared ends nothing
     * here if it runs earlier; an attempt still in progress is ended by its cancellation handler
     * instead.
     */
    private var billingClient: BillingClient? = null
    val actions: ViewActionEmitter by emitter()

    init {
        // Any exception that escapes the launch becomes a failure result event rather than a
        // crash. This includes the final BillingClientUnavailable after retries and SkuNotFound.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            actions.emit(GoogleEvent.ResultEvent(PaymentResult2.WebPayFailure(exception)))
        }
        viewModelScope.launch(exceptionHandler) {
            val billingClient = connectWithRetry()
            this@GoogleViewModel.billingClient = billingClient
            // The product lookup runs before the upgrade check, so a missing product fails with
            // SkuNotFound before any purchase token is queried.
            val skuDetails = queryAllSkuDetails(billingClient, params.skuDetails.storeId)
            val purchaseToken = params.upgradeData?.let { upgradeInfo ->
                val oldSku = upgradeInfo.fromSku
                // A token is looked up only when upgrading from Google Play with a known old sku.
                // In every other case the token is null and the flow is a plain purchase with no
                // update parameters.
                if (upgradeInfo.store == PurchaseStore.GOOGLE_PLAY && oldSku != null) {
                    val savedPurchaseToken =
                        queryActiveSkuPurchaseToken(billingClient, oldSku)
                    if (savedPurchaseToken == null) {
                        actions.emit(
                            GoogleEvent.ResultEvent(
                                PaymentResult2.WebPayFailure(
                                    InAppBuyError.OldPurchaseTokenUnavailable()
                                )
                            )
                        )
                        // Ends the coroutine without a launch event, so the failure event is the
                        // only thing emitted.
                        return@launch
                    }
                    savedPurchaseToken
                } else {
                    null
                }
            }
            val billingFlowParams =
                buildBillingFlowParams(skuDetails, purchaseToken, params.upgradeData?.prorationStrategy)

            // The receiver launches the flow with this client and these parameters, and the
            // outcome comes back through onPurchasesUpdated.
            actions.emit(GoogleEvent.BillingLaunchEvent(billingClient, billingFlowParams))
        }
    }

    override fun onCleared() {
        billingClient?.endConnection()
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // response codes: 0 = OK, 7 = item already owned, 1 = user canceled
        val result = when {
            // OK with a null list does not match this branch and falls through to the else branch
            // as "responseCode: 0". OK with an empty list is reported as "no purchases".
            billingResult.responseCode == 0 && purchases != null -> {
                // Only the first purchase is reported, paired with the requested product details.
                val purchase = purchases.firstOrNull()
                if (purchase != null) {
                    PaymentResult2.Success(GooglePlayPurchase(purchase, params.skuDetails))
                } else {
                    PaymentResult2.WebPayFailure(
                        InAppBuyError.PurchaseFailed(Exception("no purchases"))
                    )
                }
            }
            billingResult.responseCode == 7 -> {
                PaymentResult2.WebPayFailure(InAppBuyError.AlreadyOwned())
            }
            billingResult.responseCode == 1 -> {
                PaymentResult2.WebPayFailure(InAppBuyError.CanceledByUser())
            }
            else -> {
                PaymentResult2.WebPayFailure(
                    InAppBuyError.PurchaseFailed(
                        Exception("responseCode: ${billingResult.responseCode}")
                    )
                )
            }
        }
        actions.emit(GoogleEvent.ResultEvent(result))
    }

    private suspend fun connectWithRetry(
        errorCount: Int = 0
    ): BillingClient {
        // A new client is created on every attempt, with this view model as the listener that
        // receives onPurchasesUpdated().
        val client = clientFactory.create(this)
        try {
            suspendCancellableCoroutine<Unit> { cont ->
                client.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        // The continuation resumes at most once. Callbacks that arrive after it
                        // has resumed or been cancelled are ignored.
                        if (cont.isActive.not()) return

                        // 0 = OK
                        if (billingResult.responseCode == 0) {
                            cont.resume(Unit)
                        } else {
                            client.endConnection()
                            cont.resumeWithException(
                                InAppBuyError.BillingClientUnavailable(
                                    "${billingResult.responseCode} ${billingResult.debugMessage}"
                                )
                            )
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        // The client is ended before the isActive check, so a disconnect after a
                        // successful setup also ends this client.
                        client.endConnection()
                        if (cont.isActive.not()) return

                        cont.resumeWithException(
                            InAppBuyError.BillingClientUnavailable("onBillingServiceDisconnected")
                        )
                    }
                })

                // Cancellation, for example when viewModelScope is cancelled on clear, ends the
                // client created by this attempt.
                cont.invokeOnCancellation { client.endConnection() }
            }
            return client
        } catch (e: InAppBuyError.BillingClientUnavailable) {
            // Only BillingClientUnavailable triggers a retry. Any other exception propagates to
            // the launch's exception handler.
            return retryConnect(
                errorCount,
                e.message ?: "launchBillingFlow error"
            )
        }
    }

    // Retries with exponential backoff (1s, 2s, 4s) and gives up after three failures.
    private suspend fun retryConnect(
        errorCount: Int,
        message: String
    ): BillingClient {
        // Traced: attempts run with errorCount 0, 1, 2 and 3, so the fourth failed attempt reaches
        // this check with 3 and throws.
        if (errorCount >= 3) {
            throw InAppBuyError.BillingClientUnavailable(message)
        }
        // The wait is 1000 times 2 to the power errorCount: 1000 ms for errorCount 0, 2000 ms for
        // 1 and 4000 ms for 2.
        delay(1000 * (2.0.pow(errorCount).toLong()))
        return connectWithRetry(errorCount + 1)
    }

    private suspend fun buildBillingFlowParams(
        skuDetails: ProductDetails,
        oldSkuPurchaseToken: String?,
        upgradeStrategy: ProratedMode?,
    ): BillingFlowParams {
        // Update parameters exist only when an old purchase token was found.
        val updateParams = oldSkuPurchaseToken?.let {
            // 5 = immediate and charge full price, 2 = immediate and charge prorated price
            val replaceMode = when (upgradeStrategy) {
                // Any other strategy, including null, maps to 2.
                ProratedMode.IMMEDIATE_AND_CHARGE_FULL_PRICE -> 5
                else -> 2
            }
            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(oldSkuPurchaseToken)
                .setSubscriptionReplacementMode(replaceMode)
                .build()
        }
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(skuDetails)
        if (params.skuDetails.type.isSubscription) {
            val offer = skuDetails.subscriptionOfferDetails?.let { offerDetails ->
                val offerToken = if (params.isIntroductory) {
                    offerDetails.firstOrNull {
                        it.offerId.isNullOrEmpty().not()
                    }?.offerToken
                } else {
                    offerDetails.firstOrNull {
                        it.offerId.isNullOrEmpty()
                    }?.offerToken
                } ?: offerDetails.firstOrNull()?.offerToken
                offerToken
            }
            // No offer token is set when the product has no subscription offers or the list is
            // empty.
            offer?.let {
                productParams.setOfferToken(it)
            }
        }
        val product = productParams.build()
        // The product list always holds exactly this one product. Update parameters are added only
        // for upgrades.
        return BillingFlowParams.newBuilder().apply {
            updateParams?.let { setSubscriptionUpdateParams(it) }
        }.setProductDetailsParamsList(listOf(product)).build()
    }

    private suspend fun queryActiveSkuPurchaseToken(
        client: BillingClient,
        oldSku: String
    ): String? =
        suspendCancellableCoroutine { cont ->
            val params = QueryPurchasesParams.newBuilder()
                .setProductType("subs")
                .build()

            // Only subscriptions are queried, and each purchase is matched on its first product
            // id. A non-OK response yields null, which the caller reports as
            // OldPurchaseTokenUnavailable.
            client.queryPurchasesAsync(params) { result, purchaseList ->
                if (cont.isActive.not()) return@queryPurchasesAsync

                cont.resume(
                    if (result.responseCode == 0) {
                        purchaseList
                            .firstOrNull {
                                it.products[0] == oldSku
                            }?.purchaseToken
                    } else {
                        null
                    }
                )
            }
        }

    private suspend fun queryAllSkuDetails(
        client: BillingClient,
        skuId: String
    ): ProductDetails {
        // Both product types are queried concurrently. Results are joined with in-app first, so if
        // both return the same id, the in-app entry wins.
        return withContext(Dispatchers.IO) {
            val inApp = async {
                querySkuDetails(client, "inapp", skuId)
            }
            val subs = async {
                querySkuDetails(client, "subs", skuId)
            }
            val all = inApp.await() + subs.await()
            all.firstOrNull { it.productId == skuId }
                ?: throw InAppBuyError.SkuNotFound("google store")
        }
    }

    private suspend fun querySkuDetails(
        client: BillingClient,
        skuType: String,
        skuId: String
    ): List<ProductDetails> =
        suspendCancellableCoroutine { cont ->
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(skuId)
                .setProductType(skuType)
                .build()
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(listOf(product))
                .build()

            // The billing result is ignored and the list is passed on as delivered. A failed or
            // empty query therefore ends up as SkuNotFound in queryAllSkuDetails.
            client.queryProductDetailsAsync(params) { _, skuDetailsList ->
                if (cont.isActive.not()) return@queryProductDetailsAsync

                cont.resume(skuDetailsList)
            }
        }
}
