/*
 * Wraps the Play Billing client behind NativeStoreRepository and returns every store operation as
 * an RxJava Single. Each operation builds its own BillingClient, starts a connection, and
 * continues only after setup reports OK. SKU ids are mapped through skuConverter before any query,
 * and raw store results come back wrapped in GoogleSkuDetails or GooglePurchase together with that
 * converter. The purchase flow first fetches the SKU's details, then opens a dedicated client
 * whose update listener finishes the Single. The purchase, SKU-detail and history queries each
 * merge in-app and subscription results.
 */
package org.nordatra.billing.data.google

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.Single
import io.reactivex.SingleEmitter
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.data.external.SkuConverter
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.billing.domain.external.NativeStoreRepository
import org.json.JSONException
import timber.log.Timber

class GoogleStoreRepository constructor(
    private val context: Context,
    private val skuConverter: SkuConverter
) : NativeStoreRepository {

    /**
     * Start purchase process depends on current SKU state.
     */
    override fun startPurchaseFlow(
        callback: ActivityResultCallback,
        oldSku: String?,
        sku: String,
        params: Map<String, Any>?,
    ): Single<AppPurchase> = getSkuDetails(listOf(sku))
        .flatMap { skuDetailsList ->
            val skuDetails = skuDetailsList.first()
            // Uses a separate client whose listener holds this emitter, so the Single ends when
            // Play reports the purchase outcome, not when the flow is launched. If no details come
            // back for sku, first() throws and the Single fails before this point.
            return@flatMap Single.create<AppPurchase> { emitter ->
                val billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(createSinglePurchaseUpdateListener(emitter, skuDetails))
                    .build()
                val billingClientStateListener = object : BillingClientStateListener {
                    override fun onBillingServiceDisconnected() {
                        // do nothing
                    }

                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        when (billingResult.responseCode) {
                            BillingResponseCode.OK -> {
                                // A non-null oldSku means a subscription replacement. Its token
                                // must be found among current subscriptions, otherwise the Single
                                // fails and the return leaves onBillingSetupFinished without
                                // launching the flow.
                                val purchaseToken = oldSku?.let {
                                    getPurchaseTokenBySku(it, billingClient) ?: run {
                                        emitter.onError(InAppBuyError.OldPurchaseTokenUnavailable())
                                        return
                                    }
                                }
                                // The cast holds because getSkuDetails only produces
                                // GoogleSkuDetails. The callback must also be an Activity, or a
                                // ClassCastException is thrown inside this listener.
                                val flowParams = (skuDetails as GoogleSkuDetails).createBillClientFlowParams(purchaseToken)
                                billingClient.launchBillingFlow(callback as Activity, flowParams)
                            }
                            else -> emitter.onError(InAppBuyError.BillingClientUnavailable())
                        }
                    }
                }
                // Setup completes asynchronously, and the result arrives in onBillingSetupFinished
                // above.
                billingClient.startConnection(billingClientStateListener)
            }
        }

    /**
     * With a token, the new SKU replaces the old subscription at once in
     * IMMEDIATE_AND_CHARGE_FULL_PRICE mode. Without one, it is a plain purchase of this SKU.
     */
    private fun GoogleSkuDetails.createBillClientFlowParams(purchaseToken: String?): BillingFlowParams {
        return if (purchaseToken != null) {
            val subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldSkuPurchaseToken(purchaseToken)
                .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE)
                .build()
            BillingFlowParams.newBuilder()
                .setSubscriptionUpdateParams(subscriptionUpdateParams)
                .setSkuDetails(this.skuDetails)
                .build()
        } else {
            BillingFlowParams.newBuilder()
                .setSkuDetails(this.skuDetails)
                .build()
        }
    }

    /**
     * Performs a synchronous lookup of subscriptions only, matching on each purchase's first SKU.
     * It returns null when the response is not OK, the list is null, or nothing matches.
     */
    internal fun getPurchaseTokenBySku(sku: String, billingClient: BillingClient): String? {
        return billingClient.queryPurchases(BillingClient.SkuType.SUBS)
            .let { result ->
                if (result.billingResult.responseCode == BillingResponseCode.OK) {
                    result.purchasesList
                        ?.firstOrNull { purchase -> purchase.skus[0] == sku }?.purchaseToken
                } else {
                    null
                }
            }
    }

    /**
     * Creates temporary purchase updated listener for purchases starting.
     */
    private fun createSinglePurchaseUpdateListener(
        emitter: SingleEmitter<AppPurchase>,
        skuDetails: AppSkuDetails
    ): PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            when {
                // Only the first purchase in the list is reported. An OK result with an empty list
                // still fails, with PurchaseFailed.
                billingResult.responseCode == BillingResponseCode.OK && purchases != null -> {
                    val purchase = purchases.firstOrNull()
                    if (purchase != null) {
                        emitter.onSuccess(GooglePurchase(purchase, skuConverter, skuDetails))
                    } else {
                        emitter.onError(InAppBuyError.PurchaseFailed(Exception("no purchases")))
                    }
                }
                // A user cancel is reported as its own error type so callers can tell it apart
                // from a failure.
                billingResult.responseCode == BillingResponseCode.USER_CANCELED -> {
                    emitter.onError(InAppBuyError.CanceledByUser())
                }
                else -> {
                    // Any other code is put into the message, so a code of 7 gives "responseCode:
                    // 7".
                    emitter.onError(
                        InAppBuyError.PurchaseFailed(Exception("responseCode: ${billingResult.responseCode}"))
                    )
                }
            }
        }

    /**
     * Acknowledges purchase
     */
    override fun acknowledge(appPurchase: AppPurchase): Single<AppPurchase> {
        // The parameters are built from the token before connecting, so only the asynchronous
        // acknowledge call waits on the client.
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(appPurchase.purchaseToken)
            .build()
        return getBillingClient(context)
            .flatMap { billingClient ->
                Single.create<AppPurchase> { emitter ->
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                        if (billingResult.responseCode == BillingResponseCode.OK) {
                            // The same AppPurchase that came in is emitted on success, unchanged.
                            emitter.onSuccess(appPurchase)
                        } else {
                            emitter.onError(InAppBuyError.NotAcknowledged())
                        }
                    }
                }
            }
    }

    /**
     * isGooglePlayServicesAvailable returns ConnectionResult.SUCCESS, which is 0, only when Play
     * services are usable. Any other status counts as unavailable.
     */
    override fun isAvailable(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0

    /**
     * Consumes purchase
     */
    @Throws(JSONException::class)
    override fun consume(appPurchase: AppPurchase): Single<AppPurchase> {
        // Rebuilds the platform Purchase from the stored JSON and signature to get its token.
        // Malformed JSON throws JSONException right away, before any Single is returned.
        val purchase = Purchase(appPurchase.originalJson, appPurchase.signature)
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        return getBillingClient(context)
            .flatMap { billingClient ->
                Single.create<AppPurchase> { emitter ->
                    billingClient.consumeAsync(consumeParams) { billingResult, _ ->
                        if (billingResult.responseCode == BillingResponseCode.OK) {
                            emitter.onSuccess(appPurchase)
                        } else {
                            emitter.onError(InAppBuyError.NotConsumed())
                        }
                    }
                }
            }
    }

    /**
     * Creates common billing client for bill client needs.
     */
    private fun getBillingClient(context: Context): Single<BillingClient> = Single.create { emitter ->
        val billingClient = BillingClient
            .newBuilder(context)
            .enablePendingPurchases()
            // purchase updates are not handled by this client
            .setListener { _, _ -> }
            .build()
        // Shared by acknowledge, consume, getSkuDetails, getPurchases and getPurchaseHistory. Each
        // call creates and connects a new client.
        val billingClientStateListener = object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                // do nothing
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // If the subscriber disposed while the connection was pending, nothing is emitted.
                if (emitter.isDisposed) {
                    return
                } else if (billingResult.responseCode == BillingResponseCode.OK) {
                    emitter.onSuccess(billingClient)
                } else {
                    emitter.onError(InAppBuyError.BillingClientUnavailable())
                }
            }
        }
        billingClient.startConnection(billingClientStateListener)
    }

    /**
     * The ids are converted to store SKUs first, because the queries below expect store ids.
     */
    override fun getSkuDetails(fmkSkuIds: List<String>): Single<List<AppSkuDetails>> {
        val skuIds = fmkSkuIds.map { skuConverter.convertFmkSkuToStoreSku(it) }
        return getBillingClient(context)
            .flatMap { billingClient -> getSkuDetails(billingClient, skuIds) }
    }

    /**
     * Connects a client and then runs the private query below on it.
     */
    override fun getPurchases(): Single<List<AppPurchase>> = getBillingClient(context).flatMap { getPurchases(it) }

    /**
     * Queries current purchases.
     */
    private fun getPurchases(billingClient: BillingClient): Single<List<AppPurchase>> {
        // Both queries are synchronous. A null list is treated as empty, so a failed query simply
        // adds no purchases.
        val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        val subsResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        val products = result.purchasesList ?: emptyList()
        val subs = subsResult.purchasesList ?: emptyList()
        return Single.just(products + subs)
            .flatMap { purchases ->
                // query additional details
                val skuIds = purchases.map { it.skus.first() }
                getSkuDetails(billingClient, skuIds)
                    .map { Pair(purchases, it) }
            }.map { (purchases, skuDetails) ->
                // make result
                purchases.map { googlePurchase ->
                    GooglePurchase(
                        googlePurchase,
                        skuConverter,
                        skuDetails.single { it.sku == googlePurchase.skus.first() })
                }
            }
    }

    /**
     * Queries the same list under both SKU types and joins them, in-app details first. retry(3)
     * resubscribes the whole zip after an error, so there are up to four attempts in total.
     */
    private fun getSkuDetails(billingClient: BillingClient, skuList: List<String>): Single<List<AppSkuDetails>> =
        Single.zip(
            queryDetails(billingClient, BillingClient.SkuType.INAPP, skuList),
            queryDetails(billingClient, BillingClient.SkuType.SUBS, skuList),
            { oneTimeSkus, subSkus -> oneTimeSkus + subSkus }
        )
            .retry(3)
            .map { skuDetailList ->
                skuDetailList
                    .map { skuDetails ->
                        GoogleSkuDetails(skuConverter, skuDetails)
                    }
            }

    private fun queryDetails(
        billingClient: BillingClient,
        skuType: String,
        skuList: List<String>
    ): Single<List<SkuDetails>> {
        val params = SkuDetailsParams.newBuilder()
            .setType(skuType)
            .setSkusList(skuList)
            .build()
        // The emitter completes from the asynchronous callback, so the Single waits for the
        // store's reply.
        return Single.create<List<SkuDetails>> { emitter ->
            billingClient.querySkuDetailsAsync(params) { _, details ->
                if (details == null) {
                    Timber.e(IllegalStateException("skuDetails should not be NULL"))
                    emitter.onError(IllegalStateException("skuDetails should not be NULL"))
                } else {
                    emitter.onSuccess(details)
                }
            }
        }
    }

    /**
     * Returns raw store SKU strings from the in-app history followed by the subscription history,
     * with no conversion back through skuConverter.
     */
    override fun getPurchaseHistory(): Single<List<String>> {
        return getBillingClient(context)
            .flatMap { billingClient ->
                Single.zip(
                    queryPurchaseHistory(billingClient, BillingClient.SkuType.INAPP),
                    queryPurchaseHistory(billingClient, BillingClient.SkuType.SUBS),
                    { oneTimeSkus, subSkus -> oneTimeSkus + subSkus }
                )
            }
    }

    private fun queryPurchaseHistory(
        client: BillingClient,
        skuType: String
    ): Single<List<String>> {
        return Single.create { emitter ->
            client.queryPurchaseHistoryAsync(skuType) { _, result ->
                val skus = result
                    ?.map { it.skus }
                    ?.flatten()
                    .orEmpty()
                emitter.onSuccess(skus)
            }
        }
    }
}
