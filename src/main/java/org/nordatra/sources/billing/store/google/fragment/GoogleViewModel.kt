package org.nordatra.sources.billing.store.google.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.c
import com.android.billingclient.api.d
import com.android.billingclient.api.f
import com.android.billingclient.api.g_2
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
import unnamed.EmitterFactory
import unnamed.GooglePlayPurchase
import unnamed.PaymentResult2
import unnamed.ProratedMode
import unnamed.PurchaseStore
import unnamed.SkuUpgradeInfo
import unnamed.ViewActionEmitter
import unnamed.cq9
import unnamed.n2a
import unnamed.rg0
import unnamed.u0a
import unnamed.v0a

class GoogleViewModel(
    private val params: SkuUpgradeInfo,
    private val clientFactory: BillingClientFactory
) : ViewModel(), v0a {

    private var billingClient: com.android.billingclient.api.a? = null
    val actions: ViewActionEmitter by EmitterFactory.create()

    init {
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            actions.emit(GoogleEvent.ResultEvent(PaymentResult2.WebPayFailure(exception)))
        }
        // Any exception that escapes this block, such as retries running out or SkuNotFound,
        // reaches the handler above and is emitted as WebPayFailure, so the view always gets a
        // result event.
        viewModelScope.launch(exceptionHandler) {
            val billingClient = connectWithRetry()
            // Stored only after a successful connection, so onCleared() has nothing to call c() on
            // if connecting never succeeded.
            this@GoogleViewModel.billingClient = billingClient
            val skuDetails = queryAllSkuDetails(billingClient, params.skuDetails.skuId)
            val purchaseToken = params.upgradeData?.let { upgradeInfo ->
                val oldSku = upgradeInfo.oldSku
                if (upgradeInfo.store == PurchaseStore.GOOGLE_PLAY && oldSku != null) {
                    val savedPurchaseToken =
                        queryActiveSkuPurchaseToken(billingClient, oldSku)
                    // An upgrade from a Google Play sku without a token for the old purchase stops
                    // the flow instead of falling back to a plain purchase.
                    if (savedPurchaseToken == null) {
                        actions.emit(
                            GoogleEvent.ResultEvent(
                                PaymentResult2.WebPayFailure(
                                    InAppBuyError.OldPurchaseTokenUnavailable()
                                )
                            )
                        )
                        return@launch
                    }
                    savedPurchaseToken
                } else {
                    // Upgrades from another store, or without oldSku, run as a plain purchase with
                    // no replace params.
                    null
                }
            }
            val billingFlowParams =
                buildBillingFlowParams(skuDetails, purchaseToken, params.upgradeData?.proratedMode)

            actions.emit(GoogleEvent.BillingLaunchEvent(billingClient, billingFlowParams))
        }
    }

    override fun onCleared() {
        billingClient?.c()
    }

    override fun w1(billingResult: d, purchases: List<Purchase>?) {
        // response codes: 0 = OK, 7 = item already owned, 1 = user canceled
        val result = when {
            // A code of 0 with a null list fails this branch and ends up in else as "responseCode:
            // 0".
            billingResult.b() == 0 && purchases != null -> {
                // Only the first purchase is reported; any others in the list are ignored.
                val purchase = purchases.firstOrNull()
                if (purchase != null) {
                    PaymentResult2.Success(GooglePlayPurchase(purchase, params.skuDetails))
                } else {
                    PaymentResult2.WebPayFailure(
                        InAppBuyError.PurchaseFailed(Exception("no purchases"))
                    )
                }
            }
            billingResult.b() == 7 -> {
                PaymentResult2.WebPayFailure(InAppBuyError.AlreadyOwned())
            }
            billingResult.b() == 1 -> {
                PaymentResult2.WebPayFailure(InAppBuyError.CanceledByUser())
            }
            else -> {
                PaymentResult2.WebPayFailure(
                    InAppBuyError.PurchaseFailed(
                        Exception("responseCode: ${billingResult.b()}")
                    )
                )
            }
        }
        actions.emit(GoogleEvent.ResultEvent(result))
    }

    private suspend fun connectWithRetry(
        errorCount: Int = 0
    ): com.android.billingclient.api.a {
        // A new client is created on every attempt, with this view model as the listener that
        // receives w1().
        val client = clientFactory.create(this)
        try {
            suspendCancellableCoroutine<Unit> { cont ->
                client.l(object : rg0 {
                    override fun a(billingResult: d) {
                        // Callbacks can arrive after cancellation or after a result; resuming
                        // twice would throw.
                        if (cont.isActive.not()) return

                        // 0 = OK
                        if (billingResult.b() == 0) {
                            cont.resume(Unit)
                        } else {
                            client.c()
                            cont.resumeWithException(
                                InAppBuyError.BillingClientUnavailable(
                                    "${billingResult.b()} ${billingResult.a()}"
                                )
                            )
                        }
                    }

                    override fun b() {
                        client.c()
                        // c() runs before the active check, so it also runs when this callback
                        // comes after the continuation has finished.
                        if (cont.isActive.not()) return

                        cont.resumeWithException(
                            InAppBuyError.BillingClientUnavailable("onBillingServiceDisconnected")
                        )
                    }
                })

                cont.invokeOnCancellation { client.c() }
            }
            return client
        } catch (e: InAppBuyError.BillingClientUnavailable) {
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
    ): com.android.billingclient.api.a {
        // errorCount 0, 1 and 2 wait 1000, 2000 and 4000 ms before the next attempt; a failure at
        // errorCount 3 rethrows, which makes four attempts in all.
        if (errorCount >= 3) {
            throw InAppBuyError.BillingClientUnavailable(message)
        }
        delay(1000 * (2.0.pow(errorCount).toLong()))
        return connectWithRetry(errorCount + 1)
    }

    private suspend fun buildBillingFlowParams(
        skuDetails: f,
        oldSkuPurchaseToken: String?,
        upgradeStrategy: ProratedMode?,
    ): com.android.billingclient.api.c {
        val updateParams = oldSkuPurchaseToken?.let {
            // 5 = immediate and charge full price, 2 = immediate and charge prorated price
            val replaceMode = when (upgradeStrategy) {
                ProratedMode.IMMEDIATE_AND_CHARGE_FULL_PRICE -> 5
                else -> 2
            }
            c.c_2.a()
                .b(oldSkuPurchaseToken)
                .d(replaceMode)
                .a()
        }
        val productParams = c.b.a()
            .c(skuDetails)
        // Offer tokens are set only for subscriptions; in-app products go without one.
        if (params.skuDetails.type.isSubscription) {
            val offer = skuDetails.d()?.let { offerDetails ->
                val offerToken = if (params.isIntroductory) {
                    offerDetails.firstOrNull {
                        it.a().isNullOrEmpty().not()
                    }?.b()
                } else {
                    offerDetails.firstOrNull {
                        it.a().isNullOrEmpty()
                    }?.b()
                } ?: offerDetails.firstOrNull()?.b()
                offerToken
            }
            offer?.let {
                productParams.b(it)
            }
        }
        val product = productParams.a()
        return com.android.billingclient.api.c.a().apply {
            // Replace params are added only when an old purchase token was found.
            updateParams?.let { c(it) }
        }.b(listOf(product)).a()
    }

    private suspend fun queryActiveSkuPurchaseToken(
        client: com.android.billingclient.api.a,
        oldSku: String
    ): String? =
        suspendCancellableCoroutine { cont ->
            val params = n2a.a()
                .b("subs")
                .a()

            client.i(params, object : u0a {
                override fun a(result: d, purchaseList: List<Purchase>) {
                    if (cont.isActive.not()) return

                    cont.resume(
                        if (result.b() == 0) {
                            purchaseList
                                .firstOrNull {
                                    it.c()[0] == oldSku
                                }?.e()
                        } else {
                            null
                        }
                    )
                }
            })
        }

    private suspend fun queryAllSkuDetails(
        client: com.android.billingclient.api.a,
        skuId: String
    ): f {
        return withContext(Dispatchers.IO) {
            val inApp = async {
                querySkuDetails(client, "inapp", skuId)
            }
            val subs = async {
                querySkuDetails(client, "subs", skuId)
            }
            // Both queries run concurrently; in-app results come first, so an id found in both
            // types resolves to the in-app entry.
            val all = inApp.await() + subs.await()
            all.firstOrNull { it.b() == skuId }
                ?: throw InAppBuyError.SkuNotFound("google store")
        }
    }

    private suspend fun querySkuDetails(
        client: com.android.billingclient.api.a,
        skuType: String,
        skuId: String
    ): List<f> =
        suspendCancellableCoroutine { cont ->
            val product = g_2.b.a()
                .b(skuId)
                .c(skuType)
                .a()
            val params = g_2.a()
                .b(listOf(product))
                .a()

            client.g(params, object : cq9 {
                override fun a(billingResult: d, skuDetailsList: List<f>) {
                    if (cont.isActive.not()) return

                    cont.resume(skuDetailsList)
                }
            })
        }
}
