/*
 * Turns successful store purchases and entered activation codes into marketing analytics events. A
 * purchase reported through send is matched to its store item by sku. Month, year and forever
 * items, and all other items, each fire a category event and a group of purchase events, then
 * shared events, a funnel event through PaymentAnalyticsUtils and a revenue event. A code reported
 * through onCodeEntered or onSuccessActivateCode fires only the code-activation event. The three
 * collaborators are resolved lazily through Koin injection, so Koin must be started before the
 * first event is sent.
 */
package org.nordatra.app.analytics

import java.util.Currency

import kotlinx.coroutines.Dispatchers

import org.nordatra.app.utils.ADIDManager
import org.nordatra.app.utils.logErrorToFabric
import org.nordatra.billing.domain.SuccessPurchaseAnalytics
import org.nordatra.billing.domain.dto.PeriodDto
import org.nordatra.billing.domain.dto.ProductCategoryDto
import org.nordatra.billing.domain.dto.StoreItemDto
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.StoreItemsRepository
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingEvent.ActivateCode
import org.nordatra.marketingAnalytics.MarketingEvent.ActivateInAppPurchase
import org.nordatra.marketingAnalytics.MarketingEvent.EventPurchaseAll
import org.nordatra.marketingAnalytics.MarketingEvent.LogPurchase
import org.nordatra.marketingAnalytics.MarketingEvent.Purchase
import org.nordatra.marketingAnalytics.MarketingEvent.PurchaseAll
import org.nordatra.marketingAnalytics.MarketingEvent.PurchaseForever
import org.nordatra.marketingAnalytics.MarketingEvent.PurchaseMinutes
import org.nordatra.marketingAnalytics.MarketingEvent.PurchaseMonth
import org.nordatra.marketingAnalytics.MarketingEvent.PurchaseRevenue
import org.nordatra.marketingAnalytics.MarketingEvent.PurchaseWithoutMinutes
import org.nordatra.marketingAnalytics.MarketingEvent.PurchaseYandex
import org.nordatra.marketingAnalytics.MarketingEvent.PurchaseYear
import org.nordatra.marketingAnalytics.MarketingEvent.SuccessPurchase
import org.nordatra.marketingAnalytics.MarketingEvent.Unknown
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.hnau.jutils.coroutines.launch
import unnamed.CodeCallback

object PaymentAnalytics : KoinComponent, SuccessPurchaseAnalytics, CodeCallback {

    private val storeItemsRepository: StoreItemsRepository by inject()
    private val marketingAnalytics: MarketingAnalytics by inject()
    private val adIdManager: ADIDManager by inject()

    override fun send(appPurchase: AppPurchase) {
        onSuccessPayment(appPurchase.sku, PaymentResult.Purchase(appPurchase))
    }

    @JvmStatic
    fun onSuccessActivateCode(code: String) {
        // The sku argument "code" is never read on the code branch of onSuccessPayment, which
        // tracks only ActivateCode.
        onSuccessPayment("code", PaymentResult.FMKCode(code))
    }

    override fun onCodeEntered(code: String) = onSuccessActivateCode(code)

    private fun onSuccessPayment(sku: String, paymentResult: PaymentResult) =
        when (paymentResult) {
            is PaymentResult.Purchase -> {
                val storeItem = getStoreItemBySku(sku)
                // A missing item, including one whose lookup threw, is only logged, and none of
                // the purchase events fire for that sku.
                if (storeItem == null) {
                    logErrorToFabric("No StoreItem found for sku '$sku'")
                } else {
                    trackPurchase(sku, storeItem, paymentResult)
                }
            }
            is PaymentResult.FMKCode -> trackActivateByCode()
        }

    /**
     * Any exception from the repository is swallowed and returned as null, so lookup failures and
     * unknown skus end in the same log message.
     */
    private fun getStoreItemBySku(sku: String): StoreItemDto? {
        return try {
            storeItemsRepository.getItemByFmkSku(sku)
        } catch (ex: Exception) {
            null
        }
    }

    private fun trackPurchase(
        sku: String,
        storeItem: StoreItemDto,
        paymentResultPurchase: PaymentResult.Purchase
    ) {
        // MONTH, YEAR and FOREVER go to the periodic tracker. Every other period goes to the
        // non-period tracker, which picks its event by product category.
        when (storeItem.period) {
            PeriodDto.MONTH, PeriodDto.YEAR, PeriodDto.FOREVER -> trackPurchasePeriod(
                storeItem,
                paymentResultPurchase,
                sku
            )
            else -> trackPurchaseNonPeriod(storeItem, paymentResultPurchase, sku)
        }
        // These calls run at once on the caller's thread, while the Purchase, PurchaseAll and
        // LogPurchase events from the branch above run in a coroutine, so the order between the
        // two groups is not fixed.
        marketingAnalytics.track(PurchaseYandex(storeItem.billingOperation.title, sku))
        marketingAnalytics.track(SuccessPurchase(sku))

        trackActivateByPurchase()
        PaymentAnalyticsUtils.sendToFunnelTrack(paymentResultPurchase.transactionIdentifier, sku)
        // trackAppSkuDetails can throw on an unknown currency code after every other event here
        // has already been sent.
        trackAppSkuDetails(paymentResultPurchase.appPurchase)
    }

    private fun trackPurchasePeriod(
        purchasePeriod: StoreItemDto,
        paymentResult: PaymentResult.Purchase,
        sku: String
    ) {
        val paymentCategory = purchasePeriod.paymentCategory
        val (amount, currency) = getAmountAndCurrency(paymentResult.appPurchase)
        when (purchasePeriod.period) {
            PeriodDto.MONTH -> marketingAnalytics.track(PurchaseMonth)
            PeriodDto.YEAR -> marketingAnalytics.track(PurchaseYear)
            PeriodDto.FOREVER -> marketingAnalytics.track(PurchaseForever)
            else -> marketingAnalytics.track(Unknown)
        }
        // The ad id lookup happens inside the coroutine launched on the IO dispatcher, off the
        // caller's thread, and a null id is sent as an empty string.
        Dispatchers.IO.launch {
            marketingAnalytics.track(
                Purchase(
                    paymentResult.productId,
                    adIdManager.getGoogleAdId().orEmpty(),
                    paymentResult.transactionIdentifier,
                    paymentCategory.identifier,
                    amount,
                    currency,
                    purchasePeriod.toString()
                )
            )
            marketingAnalytics.track(EventPurchaseAll)
            marketingAnalytics.track(PurchaseAll(amount, currency, sku))
            marketingAnalytics.track(LogPurchase(amount, currency))
        }
    }

    private fun trackPurchaseNonPeriod(
        storeItem: StoreItemDto,
        paymentResult: PaymentResult.Purchase,
        sku: String
    ) {
        val paymentCategory = storeItem.paymentCategory
        val (amount, currency) = getAmountAndCurrency(paymentResult.appPurchase)
        when (storeItem.productCategory) {
            ProductCategoryDto.Minutes -> marketingAnalytics.track(PurchaseMinutes)
            else -> marketingAnalytics.track(PurchaseWithoutMinutes)
        }

        Dispatchers.IO.launch {
            marketingAnalytics.track(
                Purchase(
                    paymentResult.productId,
                    adIdManager.getGoogleAdId().orEmpty(),
                    paymentResult.transactionIdentifier,
                    paymentCategory.identifier,
                    amount,
                    currency
                )
            )
            marketingAnalytics.track(EventPurchaseAll)
            marketingAnalytics.track(PurchaseAll(amount, currency, sku))
            marketingAnalytics.track(LogPurchase(amount, currency))
        }
    }

    /**
     * For example, a price of 4.99 with currency "EUR" gives the pair (4.99, "EUR"). The currency
     * code is passed on unchecked here.
     */
    private fun getAmountAndCurrency(appPurchase: AppPurchase): Pair<Double, String> =
        appPurchase.price.toDouble() to appPurchase.currency

    private fun trackAppSkuDetails(appSkuDetails: AppPurchase) {
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // code. Nothing here catches it, so it reaches the caller of send.
        val currency = Currency.getInstance(appSkuDetails.currency)
        val amount = appSkuDetails.price.toDouble()
        marketingAnalytics.track(PurchaseRevenue(amount, currency, appSkuDetails.sku))
    }

    private fun trackActivateByCode() {
        marketingAnalytics.track(ActivateCode)
    }

    private fun trackActivateByPurchase() {
        marketingAnalytics.track(ActivateInAppPurchase)
    }

}
