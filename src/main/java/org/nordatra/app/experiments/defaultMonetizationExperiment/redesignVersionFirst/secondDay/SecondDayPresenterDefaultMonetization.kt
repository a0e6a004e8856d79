/*
 * Drives the "regular" second-day paywall. On attach it takes tariffs from the manager, asks the
 * store for details of every year and month SKU, and preselects the first tariff on its yearly
 * plan. Selection callbacks update the selected tariff and period, which the buy handler reads to
 * pick a SKU, track the click and start a store purchase with an analytics payload. On success it
 * tracks again, shows the success screen, invalidates live seconds and closes the paywall. attach
 * must run first, since the other handlers read the state it sets.
 */
package org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.secondDay

import io.reactivex.disposables.Disposable
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.tariffManager.ManagerDefaultMonetization
import org.nordatra.app.failedScreenPayment.AnalyticsFailedScreenFacade
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.billing.configurator.AddSavedPayMethodExperiment
import org.nordatra.billing.configurator.domain.ChooserStoreAnalyticFacade
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.paywalls.experiments.RedesignExperiment
import org.nordatra.paywalls.experiments.SwitcherInTariffExperiment
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/**
 * Most screen events also go to analytics, and several branches depend on whether the
 * switcher-in-tariff experiment is on.
 */
class SecondDayPresenterDefaultMonetization(
    private val referer: String,
    dependency: BasePresenterDependency,
    private val childrenUtils: ChildrenUtils,
    private val analyticsTracker: AnalyticsTracker,
    private val storeInteractor: StoreInteractor,
    private val manager: ManagerDefaultMonetization,
    private val preferences: Preferences,
    private val liveInteractor: LiveInteractor,
    private val redesignExperiment: RedesignExperiment,
    private val uid: String,
    private val switcherInTariffExperiment: SwitcherInTariffExperiment,
    private val analyticsFailedScreenFacade: AnalyticsFailedScreenFacade,
    private val addSavedPayMethodExperiment: AddSavedPayMethodExperiment,
) : BasePresenter<SecondDayTariffsDefaultMonetizationContract.View>(dependency),
    SecondDayTariffsDefaultMonetizationContract.Presenter {

    /**
     * Null until attach runs; while null, buying does nothing and learn-more falls back to "care".
     */
    private var selectedTariff: Tariff? = null
    private var tariffs = emptyList<Tariff>()
    /**
     * Chooses which of the selected tariff's two SKUs is bought: year when true, month when false.
     */
    private var selectedPlanYear = true
    /**
     * Kept in a field rather than passed to disposeOnCleared, so each purchase callback disposes
     * it itself.
     */
    private var storeInteractorDisposable: Disposable? = null
    /**
     * Ids whose toggle event has already been sent. It is never cleared, so each plan is reported
     * at most once for the presenter's lifetime.
     */
    private val trackedPlans = mutableListOf<String>()

    override fun attach(view: SecondDayTariffsDefaultMonetizationContract.View) {
        super.attach(view)
        tariffs = manager.getTariffs()
        loadSku(tariffs)

        selectedPlanYear = true
        // first() throws NoSuchElementException if the manager returns no tariffs.
        selectedTariff = tariffs.first()

        view.setVisibleLabel(true)
        view.setSecureInfo(R.string.google_protection_trial_exp)
        view.setTariffs(
            tariffs = tariffs,
            type = SECOND_DAY_TYPE,
            selectedPlanId = selectedTariff?.id,
            switcherInTariff = switcherInTariffExperiment.shouldShowSwitcherInTariff()
        )
    }

    override fun onBackButtonClicked() {
        view?.closePaywall()
    }

    override fun onSelectedPlan(isYear: Boolean, tariff: Tariff) {
        selectedPlanYear = isYear
        selectedTariff = tariff

        // Selection state is updated either way; only the toggle tracking depends on the
        // experiment and on duplicates.
        if (!switcherInTariffExperiment.shouldShowSwitcherInTariff()) return
        if (trackedPlans.contains(tariff.id)) return

        trackedPlans.add(tariff.id)

        // The last argument is true only for the tariff with id "care_plus".
        switcherInTariffExperiment.trackBuyScreenTogglePlan(
            referer,
            SECOND_DAY_TYPE,
            tariff.id == "care_plus"
        )
    }

    override fun onLearnMoreAboutBenefitsClicked() {
        val plan = selectedTariff?.id ?: "care"
        switcherInTariffExperiment.trackBuyScreenInfoClicked(
            referer,
            SECOND_DAY_TYPE,
            plan
        )
        view?.showLearnMoreAboutBenefits(
            cards = manager.getLearnMoreCards(),
            referer = referer,
            type = SECOND_DAY_TYPE,
            plan = plan
        )
    }

    override fun onBuyButtonClicked(nameType: String, referrer: String) {
        // Returns silently when no tariff is selected or the chosen period has no SKU. For
        // example, a month selection on a tariff whose skuMonth is null tracks nothing and starts
        // no purchase.
        val tariff = selectedTariff ?: return
        val sku = if (selectedPlanYear) {
            tariff.skuYear
        } else {
            tariff.skuMonth
        } ?: return

        // The click event is sent before the view is checked, so with a detached view the click is
        // tracked but no purchase starts.
        trackBuy(tariff, sku)

        // The period is derived again by comparing the SKU with skuYear, and the same test labels
        // the product in the payload and on the success screen.
        val isYear = tariff.skuYear == sku
        val payload = mutableMapOf<String, Any>()
        payload["ar"] = referrer
        payload["type"] = SECOND_DAY_TYPE
        payload["product"] = if (isYear) "year" else "month"
        payload["child"] = childrenUtils.getSelectedChild().deviceType.orEmpty()
        payload["deviceUid"] = uid
        payload["appVersion"] = "2005917"
        payload["deviceType"] = "android"
        payload["sessionNumber"] = App.sessionNumber.toString()
        payload["price_group"] = analyticsFailedScreenFacade.getCurrentPriceGroup()

        // If the view is gone, the elvis return leaves the method before buy is called.
        storeInteractorDisposable = storeInteractor.buy(
            sku,
            view?.activityResultCallback ?: return,
            payload
        ).subscribe({
            trackBuy(
                tariff = tariff,
                sku = sku,
                isSuccessBuy = true,
                purchase = it
            )
            view?.showSuccessScreen(
                type = SECOND_DAY_TYPE,
                product = if (isYear) "year" else "month"
            )
            liveInteractor.invalidateLiveSeconds()
            view?.closePaywall()
            storeInteractorDisposable?.dispose()
        }, {
            // The error dialog appears only when the switcher experiment is off; otherwise
            // failures pass without UI feedback.
            if (!switcherInTariffExperiment.shouldShowSwitcherInTariff()) {
                view?.showErrorDialog(sku)
            }
            storeInteractorDisposable?.dispose()
        })
    }

    override fun onShowPaywall() {
        redesignExperiment.trackBuyScreen(referer, SECOND_DAY_TYPE)
    }

    override fun onClosePaywall() {
        redesignExperiment.trackBuyScreenClose(referer, SECOND_DAY_TYPE)
    }

    private fun trackBuy(
        tariff: Tariff,
        sku: String,
        isSuccessBuy: Boolean = false,
        purchase: AppPurchase? = null,
    ) {
        // "year" when the bought SKU equals the tariff's skuYear, otherwise "month".
        val plan = if (tariff.skuYear == sku) "year" else "month"
        val params = mutableMapOf<String, Any?>(
            "ar" to referer,
            "type" to SECOND_DAY_TYPE,
            "selected_child_device" to childrenUtils.getSelectedChild().deviceType,
            "product" to plan,
            "price_group" to analyticsFailedScreenFacade.getCurrentPriceGroup()
        )

        // contract_id is added only for a successful purchase whose contractId is non-null.
        if (isSuccessBuy && purchase != null) {
            purchase.contractId?.let {
                params["contract_id"] = it
            }
        }

        analyticsTracker.track(
            AnalyticsEvent.Map(
                if (isSuccessBuy) {
                    "buy_screen_buy_success"
                } else {
                    "buy_screen_buy_clicked"
                },
                params.apply {
                    // On success, payment-method parameters come from the saved-pay-method
                    // experiment when it is active, otherwise from a ChooserStoreAnalyticFacade
                    // resolved through Koin at call time.
                    if (isSuccessBuy) {
                        if (addSavedPayMethodExperiment.isExperimentActive()) {
                            putAll(addSavedPayMethodExperiment.getPaymentMethodsParams())
                        } else {
                            putAll(
                                KoinJavaComponent.get<ChooserStoreAnalyticFacade>(ChooserStoreAnalyticFacade::class.java)
                                    .getPaymentMethodsParams()
                            )
                        }
                    }
                    if (switcherInTariffExperiment.shouldShowSwitcherInTariff()) {
                        put("plan", tariff.id)
                    }
                },
                true,
                true
            )
        )
        // Runs for both the click and the success event, so the stored product is written before
        // the purchase finishes.
        preferences.setTariffProduct(if (tariff.skuYear == sku) "year" else "month")
    }

    private fun loadSku(tariffs: List<Tariff>) {
        // Year SKUs come first, then month SKUs, and nulls are dropped. Two tariffs, one without a
        // month SKU, yield three SKUs.
        val skus = mutableListOf<String?>().apply {
            addAll(tariffs.map { it.skuYear })
            addAll(tariffs.map { it.skuMonth })
        }
        // The subscription is registered with disposeOnCleared. On failure only a log line is
        // written, and the view never receives SKU details.
        disposeOnCleared(storeInteractor.getSkuDetails(skus = skus.filterNotNull()).subscribe({
            view?.setAppSkuDetails(it)
        }, { Timber.e("Failed load sku") }))
    }

    companion object {
        /**
         * Sent as the screen type in every tracked event and view call here.
         */
        private const val SECOND_DAY_TYPE = "regular"
    }
}
