package org.nordatra.app.experiments.paywallBeforePersonalization.firstday.card

import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.app.features.realtime.SaleRealtimeSettings
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.paywalls.experiments.PaywallBeforePersonalizationExperiment
import timber.log.Timber

/**
 * The first-day card after full registration: the month and year products of the parent's price
 * group, bought in the store; the screen's show and close are reported to the experiment once each.
 */
class CardAfterFullRegistrationPresenter(
    di: BasePresenterDependency,
    private val storeInteractor: StoreInteractor,
    private val analyticsTracker: AnalyticsTracker,
    private val preferences: Preferences,
    private val paywallBeforePersonalization: PaywallBeforePersonalizationExperiment,
    private val childrenUtils: ChildrenUtils,
    realtimeSettings: SaleRealtimeSettings,
) : BasePresenter<CardAfterFullRegistrationContract.View>(di), CardAfterFullRegistrationContract.Presenter {

    private var referrer = ""
    private var closed = false

    override fun onShow(referrer: String) {
        this.referrer = referrer
        paywallBeforePersonalization.trackBuyScreen(referrer, TYPE_FIRST_DAY)
        val priceGroup = PriceGroupManager.getPriceGroup()
        storeInteractor.getSkuDetails(listOf(priceGroup.month, priceGroup.year))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.loadedSku(it) }, { Timber.e("Failed load sku") })
            .disposeOnCleared()
    }

    override fun onBuyButtonClicked(isYear: Boolean, callback: ActivityResultCallback) {
        val priceGroup = PriceGroupManager.getPriceGroup()
        val sku = if (isYear) priceGroup.year else priceGroup.month
        val product = if (isYear) "year" else "month"
        trackBuy(product, isSuccess = false)
        val attributes = mapOf<String, Any>(
            "ar" to referrer,
            "type" to TYPE_FIRST_DAY,
            "product" to product,
            "child" to childrenUtils.getSelectedChild().deviceType.orEmpty(),
        )
        storeInteractor.buy(sku, callback, attributes)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                trackBuy(product, isSuccess = true)
                view?.showSuccessScreen(TYPE_FIRST_DAY, product)
            }, {
                // A purchase the store refuses or cannot start: the pay-on-site offer for this product.
                view?.showErrorDialog(sku)
            })
            .disposeOnCleared()
    }

    override fun onTrackClose() {
        paywallBeforePersonalization.trackBuyScreenClose(referrer, TYPE_FIRST_DAY)
    }

    /** Closes the card once, whether from its close button, a purchase or its dismissal. */
    override fun onClosePaywall() {
        if (closed) return
        closed = true
        view?.closePaywall()
    }

    private fun trackBuy(product: String, isSuccess: Boolean) {
        analyticsTracker.track(
            AnalyticsEvent.Map(
                if (isSuccess) "buy_screen_buy_success" else "buy_screen_buy_clicked",
                mapOf(
                    "ar" to referrer,
                    "type" to TYPE_FIRST_DAY,
                    "selected_child_device" to childrenUtils.getSelectedChild().deviceType,
                    "product" to product,
                ),
                true,
                true
            )
        )
        preferences.setTariffProduct(product)
    }

    private companion object {
        /** Sent as "type" in the analytics events and purchase attributes of the first-day card. */
        const val TYPE_FIRST_DAY = "first_day"
    }
}
