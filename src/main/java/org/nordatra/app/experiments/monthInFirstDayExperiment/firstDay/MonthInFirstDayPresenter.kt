/*
 * Presents the first-day tariff paywall: on attach it pulls tariffs from the manager, hands them
 * to the view, requests store SKU details for them and preselects the first tariff. User actions
 * update the selected tariff and send experiment analytics. A buy click resolves the year or month
 * SKU of the selected tariff, tracks the click, then starts a store purchase whose result drives
 * the success screen or the error dialog. Every event is tagged with the constant screen type and
 * the referer given at construction.
 */
package org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay

import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.App
import org.nordatra.app.experiments.monthInFirstDayExperiment.manager.ManagerMonthInFirstDay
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
import org.nordatra.paywalls.experiments.MonthInFirstDayAnalyticsFacade
import org.nordatra.paywalls.experiments.SwitcherInTariffExperiment
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class MonthInFirstDayPresenter(
    private val referer: String,
    dependency: BasePresenterDependency,
    private val childrenUtils: ChildrenUtils,
    private val analyticsTracker: AnalyticsTracker,
    private val storeInteractor: StoreInteractor,
    private val manager: ManagerMonthInFirstDay,
    private val preferences: Preferences,
    private val monthInFirstDayAnalyticsFacade: MonthInFirstDayAnalyticsFacade,
    private val uid: String,
    private val switcherInTariffExperiment: SwitcherInTariffExperiment,
    private val analyticsFailedScreenFacade: AnalyticsFailedScreenFacade,
    private val addSavedPayMethodExperiment: AddSavedPayMethodExperiment
) : BasePresenter<MonthInFirstDayContact.View>(dependency), MonthInFirstDayContact.Presenter {

    private companion object {
        const val TYPE_FIRST_DAY: String = "first_day"
    }

    /**
     * Replaced on each attach and read only by loadSku; selection is tracked separately in
     * selectedTariff.
     */
    private var tariffs: List<Tariff> = emptyList()
    private var selectedPlanYear = true
    private var selectedTariff: Tariff? = null
    private var storeInteractorDisposable: Disposable? = null
    /**
     * Tariff ids whose toggle event was already sent, so each id is reported at most once per
     * presenter instance.
     */
    private val trackedPlans = mutableListOf<String>()

    // Мониторинг времени загрузки sku для аналитики
    private var startTimerGetSkuMillis = AtomicLong(0)

    override fun attach(view: MonthInFirstDayContact.View) {
        super.attach(view)

        // The tariff list must be non-empty, because the first tariff is indexed below as the
        // default selection.
        tariffs = manager.getTariffs()

        view.setTariffs(
            tariffs = tariffs,
            type = TYPE_FIRST_DAY,
            isSwitcherInTariffExperimentActive = switcherInTariffExperiment.shouldShowSwitcherInTariff()
        )

        loadSku(tariffs)

        selectedPlanYear = true
        selectedTariff = tariffs[0]
    }

    override fun onBackButtonClicked() {
        view?.closePaywall()
    }

    override fun onSelectedPlan(isYear: Boolean, tariff: Tariff) {
        selectedPlanYear = isYear
        selectedTariff = tariff

        // Selection is always stored first; only the toggle analytics depends on the switcher
        // experiment and on the tariff not being tracked yet.
        if (switcherInTariffExperiment.shouldShowSwitcherInTariff().not()) return

        if (trackedPlans.contains(tariff.id)) return

        trackedPlans.add(tariff.id)

        switcherInTariffExperiment.trackBuyScreenTogglePlan(
            referer,
            TYPE_FIRST_DAY,
            tariff.id == "care_plus"
        )
    }

    override fun onBuyButtonClicked(isYear: Boolean, referrer: String) {
        val tariff = selectedTariff ?: return

        // If the chosen period has no SKU, nothing is tracked and no purchase starts.
        val args = if (isYear) tariff.skuYear else tariff.skuMonth
        if (args == null) return

        trackBuy(tariff, args)

        // Derived by comparing against skuYear, so a tariff whose year and month SKUs are equal is
        // reported as "year" even for a month click.
        val product = if (tariff.skuYear == args) "year" else "month"

        val expectedParams = mapOf(
            "ar" to referrer,
            "type" to TYPE_FIRST_DAY,
            "product" to product,
            "child" to (childrenUtils.getSelectedChild().deviceType ?: ""),
            "deviceUid" to uid,
            "appVersion" to "2005917",
            "deviceType" to "android",
            "sessionNumber" to App.sessionNumber.toString(),
            "price_group" to analyticsFailedScreenFacade.getCurrentPriceGroup()
        )

        // If the view is gone, this returns after the click was already tracked, and no purchase
        // is started.
        storeInteractorDisposable = storeInteractor.buy(
            args,
            view?.getActivityResultCallback() ?: return,
            expectedParams
        ).subscribe({
            // Success is tracked without a purchase object, so the contract id branch in trackBuy
            // is not taken from here.
            trackBuy(tariff, args, true)
            view?.showSuccessScreen(TYPE_FIRST_DAY, product)
            view?.closePaywall()
            storeInteractorDisposable?.dispose()
        }, {
            // The error dialog is shown only when the switcher experiment is off; in both outcomes
            // the subscription disposes itself.
            if (switcherInTariffExperiment.shouldShowSwitcherInTariff().not()) {
                view?.showErrorDialog(args)
            }
            storeInteractorDisposable?.dispose()
        })
    }

    override fun onLearnMoreAboutBenefitsClicked() {
        // Falls back to "care" when nothing is selected yet.
        val tariffId = selectedTariff?.id ?: "care"

        switcherInTariffExperiment.trackBuyScreenInfoClicked(
            referer,
            TYPE_FIRST_DAY,
            tariffId
        )
        view?.showLearnMoreAboutBenefits(manager.getLearnMoreCards(), referer, TYPE_FIRST_DAY, tariffId)
    }

    override fun onShowPaywall() {
        monthInFirstDayAnalyticsFacade.trackBuyScreen(referer, TYPE_FIRST_DAY)
    }

    override fun onClosePaywall() {
        monthInFirstDayAnalyticsFacade.trackBuyScreenClose(referer, TYPE_FIRST_DAY)
        // The shown flag is set only on close, not when the paywall opens.
        preferences.setFirstTariffScreenWasShown()
    }

    private fun trackBuy(tariff: Tariff, sku: String, isSuccessBuy: Boolean = false, purchase: AppPurchase? = null) {
        // Same rule as in onBuyButtonClicked: any SKU other than skuYear counts as "month".
        val product = if (tariff.skuYear != sku) {
            "month"
        } else {
            "year"
        }

        val params = mutableMapOf<String, Any?>(
            "ar" to referer,
            "type" to TYPE_FIRST_DAY,
            "selected_child_device" to childrenUtils.getSelectedChild().deviceType,
            "product" to product,
            "price_group" to analyticsFailedScreenFacade.getCurrentPriceGroup()
        )

        if (isSuccessBuy && purchase != null) {
            purchase.contractId?.let { params["contract_id"] = it }
        }

        // One event name covers both click and success, chosen by isSuccessBuy, with the same
        // parameter set.
        analyticsTracker.track(
            AnalyticsEvent.Map(
                if (isSuccessBuy) "buy_screen_buy_success" else "buy_screen_buy_clicked",
                params.apply {
                    // Payment-method parameters come from the saved-pay-method experiment when it
                    // is active, otherwise from a facade resolved through Koin at call time.
                    if (addSavedPayMethodExperiment.isExperimentActive()) {
                        putAll(addSavedPayMethodExperiment.getPaymentMethodsParams())
                    } else {
                        putAll(
                            KoinJavaComponent.get<ChooserStoreAnalyticFacade>(ChooserStoreAnalyticFacade::class.java)
                                .getPaymentMethodsParams()
                        )
                    }

                    if (switcherInTariffExperiment.shouldShowSwitcherInTariff()) {
                        put("plan", tariff.id)
                    }
                },
                true,
                true
            )
        )

        // Product is already "year" or "month", so the stored value is the same as product.
        preferences.setTariffProduct(if (product == "year") product else "month")
    }

    private fun loadSku(tariffs: List<Tariff>) {
        val skuIdList: MutableList<String?> = mutableListOf()

        // Year SKUs come first, then month SKUs, and nulls are dropped; two tariffs with one
        // missing month SKU yield three ids.
        skuIdList.addAll(tariffs.map { tariff -> tariff.skuYear })
        skuIdList.addAll(tariffs.map { tariff -> tariff.skuMonth })

        initializeTimer()

        val d = storeInteractor.getSkuDetails(skuIdList.filterNotNull()).subscribe({ skuDetails ->
            view?.setAppSkuDetails(skuDetails)

            // Шлем аналитику по времени получения sku
            val elapsedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTimerGetSkuMillis.get())
            // Elapsed time is truncated to whole seconds, so 2900 ms is reported as 2.
            monthInFirstDayAnalyticsFacade.trackTimeGetSkuDetails(elapsedTime)

            // The timer is cleared on both success and failure, so a stale start time is not
            // reused.
            resetTimer()
        }, {
            resetTimer()
            Timber.e("Failed load sku")
        })

        // Tied to the presenter lifecycle, unlike the purchase subscription, which disposes itself
        // in its callbacks.
        disposeOnCleared(d)
    }

    private fun initializeTimer() {
        // Stored in an AtomicLong because it is read in the subscription callback.
        startTimerGetSkuMillis.set(System.currentTimeMillis())
    }

    private fun resetTimer() {
        startTimerGetSkuMillis.set(0)
    }
}
