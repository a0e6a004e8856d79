/*
 * Runs the first-open paywall shown before personalization. On attach it takes the tariffs from
 * the manager, passes them to the view, requests store SKU details and selects the first tariff by
 * default. The view then reports the chosen plan through onSelectedPlan, and onBuyButtonClicked
 * buys the SKU for the chosen period through the store interactor. Clicks and completed purchases
 * are sent as analytics events. Showing and closing the screen are reported to the experiment, and
 * closing also sets a flag in the experiment prefs.
 */
package org.nordatra.app.experiments.paywallBeforePersonalization.firstOpenBeforePersonalization

import io.reactivex.disposables.Disposable
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.App
import org.nordatra.app.experiments.paywallBeforePersonalization.PaywallBeforePersonalizationPrefs
import org.nordatra.app.experiments.paywallBeforePersonalization.manager.ManagerPaywallPersonalization
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.paywalls.experiments.PaywallBeforePersonalizationExperiment
import timber.log.Timber

class PaywallBeforePersonalizationPresenter(
    private val referer: String,
    dependency: BasePresenterDependency,
    private val childrenUtils: ChildrenUtils,
    private val analyticsTracker: AnalyticsTracker,
    private val storeInteractor: StoreInteractor,
    private val manager: ManagerPaywallPersonalization,
    private val preferences: Preferences,
    private val experiment: PaywallBeforePersonalizationExperiment,
    private val uid: String,
    private val expPrefs: PaywallBeforePersonalizationPrefs
) : BasePresenter<PaywallBeforePersonalizationContract.View>(dependency),
    PaywallBeforePersonalizationContract.Presenter {

    /**
     * Filled once in attach from the manager. selectedTariff stays null until a plan is selected,
     * and while it is null a buy click does nothing.
     */
    private var tariffs = listOf<Tariff>()
    private var selectedTariff: Tariff? = null
    /**
     * Kept in a field so the purchase callbacks can dispose their own subscription once it
     * finishes.
     */
    private var storeInteractorDisposable: Disposable? = null
    private var selectedPlanYear = true

    override fun attach(view: PaywallBeforePersonalizationContract.View) {
        super.attach(view)

        tariffs = manager.getTariffs()

        view.setTariffs(tariffs.toMutableList(), TYPE_FIRST_OPEN)
        loadSku(tariffs)

        // attach needs at least one tariff here: the first one becomes the default selection as a
        // yearly plan.
        onSelectedPlan(true, tariffs[0])
    }

    override fun onBackButtonClicked() {
        view?.closePaywall()
    }

    override fun onSelectedPlan(isYear: Boolean, tariff: Tariff) {
        selectedPlanYear = isYear
        selectedTariff = tariff
    }

    override fun onBuyButtonClicked(isYear: Boolean, referrer: String) {
        // Returns without tracking when no tariff is selected or when the tariff has no SKU for
        // the requested period.
        val tariff = selectedTariff ?: return
        val sku = (if (isYear) tariff.skuYear else tariff.skuMonth) ?: return
        trackBuy(tariff, sku)
        // The period reported from here on comes from the resolved SKU, not from the argument, so
        // analytics and the success screen match what is actually bought.
        val isYear = tariff.skuYear == sku
        val parameters = mutableMapOf<String, String>()
        parameters["ar"] = referrer
        parameters["type"] = TYPE_FIRST_OPEN
        parameters["product"] = if (isYear) "year" else "month"
        // Sent as an empty string when the selected child has no device type.
        parameters["child"] = childrenUtils.getSelectedChild().deviceType ?: ""
        parameters["deviceUid"] = uid
        parameters["appVersion"] = "2005917"
        parameters["deviceType"] = "android"
        parameters["sessionNumber"] = App.sessionNumber.toString()

        // The purchase starts only if the view can provide an activity result callback; the click
        // has already been tracked either way.
        view?.getActivityResultCallback()?.let { callback ->
            storeInteractorDisposable = storeInteractor.buy(
                sku = sku,
                payment = callback,
                additionalAnalyticsInfo = parameters
            ).subscribe(
                {
                    trackBuy(tariff, sku, true)
                    view?.showSuccessScreen(
                        type = TYPE_FIRST_OPEN,
                        product = if (isYear) "year" else "month"
                    )
                    view?.closePaywall()
                    storeInteractorDisposable?.dispose()
                },
                {
                    view?.showErrorDialog(sku)
                    storeInteractorDisposable?.dispose()
                }
            )
        }
    }

    override fun onShowPaywall() {
        experiment.trackBuyScreen(referer, TYPE_FIRST_OPEN)
    }

    override fun onClosePaywall() {
        experiment.trackBuyScreenClose(referer, TYPE_FIRST_OPEN)
        // Recorded only on an explicit close. Closing through a successful purchase calls the view
        // directly and does not set this flag.
        expPrefs.isPaywallClosed = true
    }

    /**
     * The same event properties are used for both clicks and successes, and every call also stores
     * the product period in preferences.
     */
    private fun trackBuy(tariff: Tariff, sku: String, isSuccessBuy: Boolean = false) {
        val isYear = tariff.skuYear == sku
        val eventName = if (isSuccessBuy) "buy_screen_buy_success" else
            "buy_screen_buy_clicked"
        val properties = mapOf(
            "ar" to referer,
            "type" to TYPE_FIRST_OPEN,
            "selected_child_device" to childrenUtils.getSelectedChild().deviceType,
            "product" to if (isYear) "year" else "month"
        )
        analyticsTracker.track(AnalyticsEvent.Map(eventName, properties))

        preferences.setTariffProduct(if (isYear) "year" else "month")
    }

    private fun loadSku(tariffs: List<Tariff>) {
        // Year and month IDs from all tariffs are gathered and nulls are dropped. For example, two
        // tariffs where one has no month SKU give three IDs.
        val skuIds = arrayListOf<String?>()
        skuIds.addAll(tariffs.map { it.skuYear })
        skuIds.addAll(tariffs.map { it.skuMonth })

        val disposable =
            storeInteractor.getSkuDetails(skuIds.filterNotNull()).subscribe(
                { view?.setAppSkuDetails(it.toMutableList()) },
                { Timber.e("Failed load sku") }
            )
        // The subscription is tied to the presenter's lifecycle. A failure is only logged, so the
        // cards keep no price text.
        this.disposeOnCleared(disposable)
    }

    companion object {
        private const val TYPE_FIRST_OPEN = "first"
    }
}
