/*
 * Turns completed in-app purchases and entered codes into marketing analytics events and reports
 * purchase details through a sender. Both listener callbacks feed launchPaymentResult, which
 * starts one coroutine per result. A purchase looks up its product info, then goes through the
 * periodic or non-periodic path, the product-type match against current billing information, a
 * success event and finally sendPurchase. Each path suspends for an ad id before sending the
 * events that carry it, so event order within one purchase is fixed while separate purchases run
 * independently.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.billing.domain.billingInformation.BillingInformationProductType
import unnamed.Product.ProductInfo

class PaymentAnalytics(
    private val appsFlyerAnalyticsFacade: AppsFlyerAnalyticsFacade,
    private val marketingAnalytics: MarketingAnalytics,
    private val adIdManager: AdIdManager,
    private val billingInteractor: BillingInteractor,
    private val productsRepository: ProductsRepository,
    private val sender: PurchaseSender
) : PurchaseListener, CodeCallback {

    /**
     * Every payment result is launched here, so a slow ad-id lookup for one purchase does not hold
     * up another.
     */
    private val scope = CoroutineScope(Dispatchers.b())

    private fun toPriceAndCurrency(purchase: AppPurchase) =
        purchase.price.toDouble() to purchase.currency

    /**
     * Suspends until fetchAdIds calls back and resumes with its first value, ignoring the second;
     * the result can be null, which is why callers apply orEmpty.
     */
    private suspend fun awaitAdId() = suspendCoroutine { continuation ->
        adIdManager.fetchAdIds { adId, _ -> continuation.resume(adId) }
    }

    private fun launchPaymentResult(sku: String, result: PaymentResult) {
        scope.launch {
            when (result) {
                is PaymentResult.Purchase -> {
                    // A missing item and a repository exception end up in the same catch: error
                    // turns null into an exception, the failure is reported, and the coroutine
                    // returns without sending any event.
                    val storeItem = try {
                        productsRepository.findStoreItem(Product.fromSku(sku))
                            ?: error("Could not find StoreItem for SKU: $sku")
                    } catch (e: Exception) {
                        ErrorReporter.report("No StoreItem found for sku '$sku'")
                        return@launch
                    }

                    trackPurchase(sku, storeItem.product().productInfo(), result)
                }

                is PaymentResult.Code -> {
                    // Entered codes send only ActivateCode; nothing is passed to the sender.
                    trackPaymentSuccess()
                }
            }
        }
    }

    private fun trackPaymentSuccess() {
        marketingAnalytics.onEvent(AnalyticsAction.ActivateCode)
    }

    private fun trackPurchaseSuccess() {
        marketingAnalytics.onEvent(AnalyticsAction.ActivateInAppPurchase)
    }

    /**
     * Matches the bought product against the current billing state, e.g. a SUBSCRIPTION_MINUTES
     * product while the billing period is MONTH gives PurchaseMonthAndMinutes, and a
     * PURCHASE_MINUTES product while it is YEAR gives PurchaseYearAndUnlimMinutes; the first
     * matching branch wins, and with no match nothing is sent.
     */
    private fun trackProductType(info: ProductInfo) {
        val isSubscriptionMinutes =
            info.kind() == ProductInfo.Kind.SUBSCRIPTION_MINUTES

        val isPurchaseMinutes =
            info.kind() == ProductInfo.Kind.PURCHASE_MINUTES

        val isMonthSubscription =
            info.kind() == ProductInfo.Kind.SUBSCRIPTION &&
                    info.period() == ProductInfo.Period.MONTH

        val isYearSubscription =
            info.kind() == ProductInfo.Kind.SUBSCRIPTION &&
                    info.period() == ProductInfo.Period.YEAR

        // Each flag queries the interactor anew, so billing information and billing period
        // information are each read twice.
        val isBillingPurchaseMinutes =
            billingInteractor.billingInformation().productType ==
                    BillingInformationProductType.PURCHASE_MINUTES

        val isBillingSubMinutes =
            billingInteractor.billingInformation().productType ==
                    BillingInformationProductType.SUBSCRIPTION_MINUTES

        val isBillingMonth =
            billingInteractor.billingPeriodInformation().period ==
                    BillingInformationPeriod.MONTH

        val isBillingYear =
            billingInteractor.billingPeriodInformation().period ==
                    BillingInformationPeriod.YEAR

        when {
            (isSubscriptionMinutes && isBillingMonth) ||
                    (isBillingPurchaseMinutes && isMonthSubscription) -> {
                marketingAnalytics.onEvent(AnalyticsAction.PurchaseMonthAndMinutes)
            }

            (isPurchaseMinutes && isBillingYear) ||
                    (isBillingSubMinutes && isYearSubscription) -> {
                marketingAnalytics.onEvent(AnalyticsAction.PurchaseYearAndUnlimMinutes)
            }
        }
    }

    /**
     * Order is period-specific events, product-type event, ActivateInAppPurchase, then
     * sendPurchase, which runs only after every event call has returned.
     */
    private suspend fun trackPurchase(
        sku: String,
        info: ProductInfo,
        purchase: PaymentResult.Purchase
    ) {
        if (info.period().isPeriodic()) {
            trackPurchasePeriod(info, purchase, sku)
        } else {
            trackPurchaseNonPeriod(info, purchase, sku)
        }

        trackProductType(info)

        trackPurchaseSuccess()

        sender.sendPurchase(
            purchase.purchaseToken(),
            sku
        )
    }

    /**
     * Sends the same revenue under several actions; PurchaseDivided gets a third of it, e.g. 9.0
     * becomes 3.0.
     */
    private fun trackRevenue(revenue: Double, currency: String, sku: String) {

        marketingAnalytics.onEvent(AnalyticsAction.EventPurchaseAll)

        marketingAnalytics.onEvent(AnalyticsAction.PurchaseAll(revenue, currency, sku))

        marketingAnalytics.onEvent(AnalyticsAction.PurchaseDivided(revenue / 3, currency))

        marketingAnalytics.onEvent(AnalyticsAction.PurchaseAllV4(revenue, currency, sku))

        marketingAnalytics.onEvent(AnalyticsAction.LogPurchase(revenue, currency))

        // GoPurchaseAllV4 goes out only when the tracker id is neither ACI_Youtube nor ACI_Search.
        when {
            appsFlyerAnalyticsFacade.getTrackerId() != "ACI_Youtube" &&
            appsFlyerAnalyticsFacade.getTrackerId() != "ACI_Search"-> {
                marketingAnalytics.onEvent(AnalyticsAction.GoPurchaseAllV4(revenue, currency, sku))
            }
        }

        // The outer onEvent sends the value of this when: YoPurchaseAll for ACI_Youtube, otherwise
        // a WithoutYoutubePurchaseAllV2 that is sent after the two WithoutYoutube events fired
        // inside the else branch.
        marketingAnalytics.onEvent(
            when {
                appsFlyerAnalyticsFacade.getTrackerId() == "ACI_Youtube" -> {
                    AnalyticsAction.YoPurchaseAll(revenue, currency, sku)
                }

                else -> {
                    marketingAnalytics.onEvent(AnalyticsAction.WithoutYoutubePurchaseAll(revenue, currency, sku))
                    marketingAnalytics.onEvent(AnalyticsAction.WithoutYoutubePurchase(revenue, currency, sku))

                    // For ACI_Display the revenue is scaled by 0.75, e.g. 10.0 becomes 7.5; the
                    // Float factor widens to Double.
                    if (appsFlyerAnalyticsFacade.getTrackerId() == "ACI_Display") {
                        AnalyticsAction.WithoutYoutubePurchaseAllV2(
                            revenue * 0.75f,
                            currency,
                            sku
                        )
                    } else {
                        AnalyticsAction.WithoutYoutubePurchaseAllV2(
                            revenue,
                            currency,
                            sku
                        )
                    }
                }
            }
        )
    }

    /**
     * Handles products whose period is not periodic: minutes purchases get PurchaseMinutes and
     * anything else PurchaseWithoutMinutes.
     */
    private suspend fun trackPurchaseNonPeriod(
        info: ProductInfo,
        result: PaymentResult.Purchase,
        sku: String
    ) {
        val (price, currency) = toPriceAndCurrency(result.appPurchase())

        val action = when (info.kind()) {
            ProductInfo.Kind.PURCHASE_MINUTES ->
                AnalyticsAction.PurchaseMinutes

            else ->
                AnalyticsAction.PurchaseWithoutMinutes
        }

        marketingAnalytics.onEvent(action)

        // Suspends here, so the kind event above is already sent before the ad id arrives.
        val adId = awaitAdId()

        // Unlike the periodic path, Purchase2 and sendPurchaseDetails here carry no period, while
        // StartTrial still does.
        marketingAnalytics.onEvent(
            AnalyticsAction.Purchase2(
                result.purchaseId(),
                adId.orEmpty(),
                result.purchaseToken(),
                price = price,
                currency = currency
            )
        )

        marketingAnalytics.onEvent(
            AnalyticsAction.StartTrial(
                result.purchaseId(),
                adId.orEmpty(),
                result.purchaseToken(),
                price = price,
                currency = currency,
                period = info.period().name
            )
        )

        sender.sendPurchaseDetails(
            result.purchaseId(),
            adId.orEmpty(),
            result.purchaseToken(),
            price,
            currency
        )

        trackRevenue(
            price,
            currency,
            sku
        )
    }

    /**
     * Maps MONTH, YEAR and FOREVER to their own action and every other periodic value to
     * PurchaseOtherPeriod.
     */
    private suspend fun trackPurchasePeriod(
        info: ProductInfo,
        result: PaymentResult.Purchase,
        sku: String
    ) {
        val (price, currency) = toPriceAndCurrency(result.appPurchase())

        val action = when (info.period()) {
            ProductInfo.Period.MONTH ->
                AnalyticsAction.PurchaseMonth

            ProductInfo.Period.YEAR ->
                AnalyticsAction.PurchaseYear

            ProductInfo.Period.FOREVER ->
                AnalyticsAction.PurchaseForever

            else ->
                AnalyticsAction.PurchaseOtherPeriod
        }

        marketingAnalytics.onEvent(action)

        val adId = awaitAdId()

        marketingAnalytics.onEvent(
            AnalyticsAction.Purchase2(
                result.purchaseId(),
                adId.orEmpty(),
                result.purchaseToken(),
                price = price,
                currency = currency,
                period = info.period().name
            )
        )

        marketingAnalytics.onEvent(
            AnalyticsAction.StartTrial(
                result.purchaseId(),
                adId.orEmpty(),
                result.purchaseToken(),
                price = price,
                currency = currency,
                period = info.period().name
            )
        )

        // Here the period name is passed as a sixth argument, which the non-periodic path omits.
        sender.sendPurchaseDetails(
            result.purchaseId(),
            adId.orEmpty(),
            result.purchaseToken(),
            price,
            currency,
            info.period().name
        )

        trackRevenue(
            price,
            currency,
            sku
        )
    }

    override fun onPurchase(appPurchase: AppPurchase) {
        // The sku comes from the purchase itself and drives the store-item lookup.
        launchPaymentResult(appPurchase.sku(), PaymentResult.Purchase(appPurchase))
    }

    override fun onCodeEntered(code: String) {
        // The literal "code" is passed as the sku; the Code branch never reads it, and the entered
        // code is not forwarded to any event.
        launchPaymentResult("code", PaymentResult.Code(code))
    }
}
