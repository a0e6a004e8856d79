/*
 * Drives the buy-minutes screen. On attach it decides whether a discounted large pack applies,
 * tracks the screen view and gives the view Product entries, with the discount price and SKU
 * attached only to large packs. A click tracks the choice and starts a store purchase, using the
 * discount SKU when there is one. Success updates the second-pack discount state, tracks the sale,
 * closes the view, refreshes live seconds and shows a congratulation. Failure offers buying on the
 * site unless the purchase was discounted. The hasDiscount field is set in attach and read by
 * every later analytics map, so attach must run before clicks or onGoOut for the "option" key to
 * appear.
 */
package org.nordatra.app.experiments.buyMinutes.presentation.common

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.App
import org.nordatra.app.failedScreenPayment.AnalyticsFailedScreenFacade
import org.nordatra.app.inappbilling.isLargeMinutesPack
import org.nordatra.app.inappbilling.isSmallMinutesPack
import org.nordatra.app.inappbilling.isSmallMinutesWelcomeOfferPack
import org.nordatra.app.inappbilling.isUnlimitedLiveSeconds
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.configurator.AddSavedPayMethodExperiment
import org.nordatra.billing.configurator.domain.ChooserStoreAnalyticFacade
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.SecondPackDiscountInteractor
import org.koin.java.KoinJavaComponent

open class BuyLiveMinutesPresenter(
    dependency : BasePresenterDependency,
    private val storeInteractor : StoreInteractor,
    private val preferences : Preferences,
    private val liveInteractor : LiveInteractor,
    private val fragmentContext : BuyLiveMinutesContext,
    private val childrenUtils : ChildrenUtils,
    private val uid : String,
    private val analyticsFailedScreenFacade : AnalyticsFailedScreenFacade,
    private val secondPackDiscountInteractor : SecondPackDiscountInteractor,
    private val addSavedPayMethodExperiment : AddSavedPayMethodExperiment
) : BasePresenter<BuyLiveMinutesContract.View>(dependency), BuyLiveMinutesContract.Presenter {

    /**
     * Stays false until attach finds a discounted large pack; events add "option" = "discount"
     * only while this is true.
     */
    private var hasDiscount = false

    override fun attach(view : BuyLiveMinutesContract.View) {
        super.attach(view)
        // Price and SKU come from the first large pack in productsWithDiscount, and only when the
        // interactor reports a discount. If the flag is false or the list has no large pack, both
        // are null and hasDiscount stays false.
        val has2PackDiscountForThisChild = secondPackDiscountInteractor.hasDiscount()
        val price = fragmentContext.productsWithDiscount
            .takeIf { has2PackDiscountForThisChild }
            ?.find { it.sku.isLargeMinutesPack() }?.price
        val sku = fragmentContext.productsWithDiscount
            .takeIf { has2PackDiscountForThisChild }
            ?.find { it.sku.isLargeMinutesPack() }?.sku
        hasDiscount = sku != null

        analytics.track(
            AnalyticsEvent.Map(
                action = "buy_screen",
                additionalData = buildMap {
                    put("ar", fragmentContext.referrer)
                    put("from", fragmentContext.from)
                    put("type", "minutes")
                    put("price_group", analyticsFailedScreenFacade.getCurrentPriceGroup())
                    if (hasDiscount) put("option", "discount")
                }
            )
        )

        // Each offered product keeps its own title and price. Only large packs get the discount
        // price and SKU. For example, when a discounted large pack was found, a small pack gets
        // two nulls while a large pack carries both values.
        val products = fragmentContext.productsToPurchase.map {
            val isLargeMinutes = it.sku.isLargeMinutesPack()
            Product(
                it.title,
                it.price,
                price.takeIf { isLargeMinutes },
                it.fmkSku,
                sku.takeIf { isLargeMinutes },
                it.isSubscription
            )
        }
        // The banner depends on the interactor flag alone, so it shows even when no discounted
        // large pack was found.
        if (has2PackDiscountForThisChild) view.showDiscount()
        view.showProducts(products)
    }

    override fun onClickProduct(product : Product, callback : ActivityResultCallback) {
        trackProductClick(product)
        // The label is "minutes_unlim" for unlimited SKUs and "minutes" for every other SKU; both
        // success and failure paths reuse it.
        val ar = if (product.sku.isUnlimitedLiveSeconds()) "minutes_unlim" else "minutes"
        // Branches are checked in order: unlimited, then welcome offer, then large pack. A SKU
        // that matches none of them gets "30".
        val packType = when {
            product.sku.isUnlimitedLiveSeconds() -> "unlim"
            product.sku.isSmallMinutesWelcomeOfferPack() -> "welcome_30"
            product.sku.isLargeMinutesPack() -> "180"
            else -> "30"
        }

        // Buys the product's discount SKU when it has one, otherwise its own SKU; the map goes
        // along with the purchase as extra analytics data.
        storeInteractor.buy(
            sku = product.discountSku ?: product.sku,
            payment = callback,
            additionalAnalyticsInfo =
            buildMap {
                put("ar", "live")
                put("type", "minutes")
                put("product", packType)
                put("child", childrenUtils.getSelectedChild().deviceType.toString())
                put("deviceUid", uid)
                put("appVersion", "2005917")
                put("deviceType", "android")
                put("sessionNumber", App.sessionNumber.toString())
                if (hasDiscount) put("option", "discount")
            }
        )
            .subscribe({ purchase ->
                notifyPackBought(product)
                // Tracking runs before close and congratulation; view uses safe calls because the
                // presenter may be detached by the time the purchase completes.
                trackProductPurchase(product, purchase)
                view?.close()
                // Marks live seconds for reload now that the purchase has succeeded.
                liveInteractor.invalidateLiveSeconds()
                view?.showCongratulation(ar, packType)
            }, { error ->
                // no buy-on-site offer for discounted purchases
                if (product.discountSku != null) return@subscribe

                // Cancellation maps to "cancel", a missing billing client or SKU maps to
                // "billingNotAvailable", and any other error maps to "fail".
                val reason = when (error) {
                    is InAppBuyError.CanceledByUser -> "cancel"
                    is InAppBuyError.BillingClientUnavailable, is InAppBuyError.SkuNotFound -> "billingNotAvailable"
                    else -> "fail"
                }
                // Offers a site purchase with the same label and pack type used for the store
                // purchase.
                view?.askBuyOnSite(
                    reason = reason,
                    ar = ar,
                    unit = packType,
                    price = product.sku
                )
                view?.close()
            })
    }

    /**
     * Only the first matching branch runs. A small pack notifies a small-pack purchase, and a
     * large discount SKU notifies a discounted large-pack purchase. Non-discounted large packs,
     * unlimited SKUs and other SKUs notify nothing.
     */
    private fun notifyPackBought(product : Product) {
        when {
            product.sku.isSmallMinutesPack() -> secondPackDiscountInteractor.notifySmallPackBought()
            product.discountSku?.isLargeMinutesPack() == true -> {
                secondPackDiscountInteractor.notifyLargePackDiscountBought()
            }
        }
    }

    /**
     * Sends one success event for unlimited, large or small packs, checked in that order. A SKU
     * matching none of them sends no event.
     */
    private fun trackProductPurchase(product : Product, purchase : AppPurchase) {
        when {

            product.sku.isUnlimitedLiveSeconds() -> analytics.track(
                AnalyticsEvent.Map(
                    "buy_screen_buy_success",
                    getAnalyticsPurchaseParams(purchase).apply {
                        put("product", "unlim")
                        put("contract_id", purchase.contractId.toString())
                        put("price_group", analyticsFailedScreenFacade.getCurrentPriceGroup())
                        if (hasDiscount) put("option", "discount")
                    }
                )
            )

            product.sku.isLargeMinutesPack() -> analytics.track(
                AnalyticsEvent.Map(
                    "buy_screen_buy_success",
                    getAnalyticsPurchaseParams(purchase).apply {
                        put("product", "180")
                        put("contract_id", purchase.contractId.toString())
                        put("price_group", analyticsFailedScreenFacade.getCurrentPriceGroup())
                        if (hasDiscount) put("option", "discount")
                    }
                )
            )

            product.sku.isSmallMinutesPack() -> analytics.track(
                AnalyticsEvent.Map(
                    "buy_screen_buy_success",
                    getAnalyticsPurchaseParams(purchase).apply {
                        put("product", "30")
                        put("contract_id", purchase.contractId.toString())
                        put("price_group", analyticsFailedScreenFacade.getCurrentPriceGroup())
                        if (hasDiscount) put("option", "discount")
                    }
                )
            )
        }
    }

    /**
     * Builds the base map for success events from the purchase fields and the screen's source.
     * Payment-method parameters come from the experiment when it is active. Otherwise they come
     * from a ChooserStoreAnalyticFacade resolved through Koin at call time, with null values
     * replaced by empty strings. putAll runs last, so its keys replace any same-named key above.
     * The result is mutable so callers can add keys.
     */
    private fun getAnalyticsPurchaseParams(purchase : AppPurchase) : MutableMap<String, String> =
        buildMap {
            put("ar", "live")
            put("type", "minutes")
            put("isPending", purchase.isPending.toString())
            put("orderId", purchase.orderId)
            put("sku", purchase.sku)
            put("fmkSku", purchase.fmkSku)
            put("from", fragmentContext.from)
            put("price_group", analyticsFailedScreenFacade.getCurrentPriceGroup())

            if (addSavedPayMethodExperiment.isExperimentActive()) {
                putAll(addSavedPayMethodExperiment.getPaymentMethodsParams())
            } else {
                val chooseStoreFacade = KoinJavaComponent.get<ChooserStoreAnalyticFacade>(
                    ChooserStoreAnalyticFacade::class.java
                )
                putAll(chooseStoreFacade.getPaymentMethodsParams().mapValues { it.value.orEmpty() })
            }
        }.toMutableMap()

    /**
     * Sends one click event per product kind. The welcome offer is checked before the small pack,
     * so a SKU matching both is reported as "welcome_30". A SKU matching none of the checks sends
     * no event. The child device here comes from preferences, while the purchase map uses the
     * selected child.
     */
    private fun trackProductClick(product : Product) {
        when {

            product.sku.isUnlimitedLiveSeconds() -> analytics.track(
                AnalyticsEvent.Map(
                    "buy_screen_buy_clicked",
                    mapOf(
                        "ar" to fragmentContext.referrer,
                        "from" to fragmentContext.from,
                        "type" to "minutes",
                        "product" to "unlim",
                        "selected_child_device" to preferences.getChildDevice().toString(),
                        "price_group" to analyticsFailedScreenFacade.getCurrentPriceGroup(),

                        ).toMutableMap()
                        .also { if (hasDiscount) it["option"] = "discount" }
                )
            )

            product.sku.isLargeMinutesPack() -> analytics.track(
                AnalyticsEvent.Map(
                    "buy_screen_buy_clicked",
                    mapOf(
                        "ar" to fragmentContext.referrer,
                        "from" to fragmentContext.from,
                        "type" to "minutes",
                        "product" to "180",
                        "selected_child_device" to preferences.getChildDevice().toString(),
                        "price_group" to analyticsFailedScreenFacade.getCurrentPriceGroup(),
                    ).toMutableMap().also { if (hasDiscount) it["option"] = "discount" }
                )
            )

            product.sku.isSmallMinutesWelcomeOfferPack() -> analytics.track(
                AnalyticsEvent.Map(
                    "buy_screen_buy_clicked",
                    mapOf(
                        "ar" to fragmentContext.referrer,
                        "from" to fragmentContext.from,
                        "type" to "minutes",
                        "product" to "welcome_30",
                        "selected_child_device" to preferences.getChildDevice().toString(),
                        "price_group" to analyticsFailedScreenFacade.getCurrentPriceGroup(),
                    ).toMutableMap().also { if (hasDiscount) it["option"] = "discount" }
                )
            )
            product.sku.isSmallMinutesPack() -> analytics.track(
                AnalyticsEvent.Map(
                    "buy_screen_buy_clicked",
                    mapOf(
                        "ar" to fragmentContext.referrer,
                        "from" to fragmentContext.from,
                        "type" to "minutes",
                        "product" to "30",
                        "selected_child_device" to preferences.getChildDevice().toString(),
                        "price_group" to analyticsFailedScreenFacade.getCurrentPriceGroup(),
                    ).toMutableMap().also { if (hasDiscount) it["option"] = "discount" }
                )
            )
        }
    }

    /**
     * Tracks leaving the screen with the same keys as the screen-view event in attach.
     */
    override fun onGoOut() {
        analytics.track(
            AnalyticsEvent.Map(
                action = "buy_screen_close",
                additionalData = buildMap {
                    put("ar", fragmentContext.referrer)
                    put("from", fragmentContext.from)
                    put("type", "minutes")
                    put("price_group", analyticsFailedScreenFacade.getCurrentPriceGroup())
                    if (hasDiscount) put("option", "discount")
                }
            )
        )
    }

    private companion object {
        @Deprecated("")
        const val DISCOUNT_VALUE = "discount"
    }
}
