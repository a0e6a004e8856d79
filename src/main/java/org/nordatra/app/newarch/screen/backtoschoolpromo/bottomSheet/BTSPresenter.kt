/*
 * Drives the back-to-school purchase sheet. On attach it fetches store details for the price
 * group's yearly SKU, turns the first result into BTSBillingData and builds the banner list from
 * it. A click on the top banner logs an analytics event and calls onClickBuy with the view's
 * activity callback, which starts a store purchase tagged with campaign attributes. On success the
 * interactor records the purchase, the sheet closes and success is shown; any error shows a
 * failure for the same SKU. Every subscription is handed to disposeOnCleared.
 */
package org.nordatra.app.newarch.screen.backToSchoolPromo.bottomSheet

import kotlin.math.roundToInt
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.app.newarch.screen.backToSchoolPromo.BackToSchoolInteractor
import org.nordatra.app.newarch.screen.landingFunctionApp.LandingFunctionUtils
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.data.LandingFunctionItem
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.family.parent.ChildrenUtils

internal class BTSPresenter(
    dependency: BasePresenterDependency,
    private val storeInteractor: StoreInteractor,
    private val interactor: BackToSchoolInteractor,
    private val tracker: AnalyticsTracker,
    private val childrenUtils: ChildrenUtils,
    private val uid: String
) : BasePresenter<BTSContract.View>(dependency), BTSContract.Presenter {

    /**
     * Used only for the analytics event on a banner buy click, not for the purchase attributes.
     */
    private val buyArgs = mapOf(
        "product" to "year",
        "ar" to "BTS_2021",
        "type" to "marketing_campaign"
    )

    override fun attach(view: BTSContract.View) {
        super.attach(view)
        // Only this one SKU is requested, so at most one detail is expected back.
        val priceRU200Rub = PriceGroupManager.getPriceGroup().year
        val disposable = storeInteractor.getSkuDetails(
            listOf(priceRU200Rub)
        ).map {
            it.map { skuDetail ->
                // the price without discount is shown as twice the actual price
                BTSBillingData(
                    "${(skuDetail.priceAmount * 2).roundToInt()}${skuDetail.currency.symbol}",
                    "${(skuDetail.priceAmount).roundToInt()}${skuDetail.currency.symbol}",
                    skuDetail.fmkSku
                )
            }
        }.subscribe { list ->
            loadedBillingData(list.first())
            // The list is built and shown before the billing data is passed on, and both use the
            // same first item.
            view.setBillingData(list.first())
        }
        disposeOnCleared(disposable)
    }

    override fun onClickBuy(
        btsBillingData: BTSBillingData,
        activityResultCallback: ActivityResultCallback?
    ) {
        // These attributes travel with the purchase itself, and the ar value comes from the
        // repository constant.
        val oneTimeBuyAttributes: MutableMap<String, String> = mutableMapOf()
        oneTimeBuyAttributes["ar"] = BTSRepositoryImpl.settingsBTSOfferSystemName
        oneTimeBuyAttributes["type"] = "marketing_campaign"
        oneTimeBuyAttributes["product"] = "year"
        oneTimeBuyAttributes["selected_child_device"] = childrenUtils.getSelectedChild().deviceType.orEmpty()
        oneTimeBuyAttributes["deviceUid"] = uid
        oneTimeBuyAttributes["appVersion"] = "2005917"
        val sku = btsBillingData.sku
        // Without a callback no purchase starts, and nothing is reported to the view.
        if (activityResultCallback == null) return
        val disposable = storeInteractor.buy(sku, activityResultCallback, oneTimeBuyAttributes)
            .subscribe({ productList ->
                interactor.onPurchaseSuccess()
                // View calls are null-safe because the result may arrive after the view has
                // detached.
                view?.close()
                view?.showPaymentSuccess(sku)
            }, { _ -> view?.showPaymentFailed(sku) })
        disposeOnCleared(disposable)
    }

    /**
     * Wraps the function items between two banner cards that share the same billing data.
     */
    private fun loadedBillingData(btsBillingData: BTSBillingData) {
        val listFunction = LandingFunctionUtils().getFunctionItem()

        // The click handler re-reads the view's callback at click time rather than capturing it
        // now.
        val firstCard = LandingFunctionItem.BTSBuyBannerItem(true, btsBillingData) {
            tracker.track(
                AnalyticsEvent.Map("buy_screen_buy_clicked", buyArgs)
            )
            view?.activityCallback?.let {
                onClickBuy(btsBillingData, it)
            }
        }

        // banner at the top with a buy button, and the same banner at the bottom without one
        listFunction.add(0, firstCard)
        // Copying with a null action makes the view holder hide the button on the bottom card.
        listFunction.add(firstCard.copy(false, firstCard.billingData, null))

        view?.showFunctionsAndBanners(listFunction)
    }
}
