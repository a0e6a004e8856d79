/*
 * Drives a first-day paywall that offers a list of tariffs, and any tariff after the first is
 * treated as the emergency dispatch plan. On attach it loads the tariffs from the tariff manager
 * and preselects one based on the referer. It also asks the store for details of every year and
 * month SKU so the view can show prices. The view reports the chosen tariff and year/month flag
 * through onSelectedPlan. onBuyButtonClicked later reads that shared state to pick the SKU, build
 * attribution properties and start the purchase, while analytics for clicks, successes, swipes and
 * screen open/close are keyed by the referer.
 */
package org.nordatra.app.experiments.tariffsEmergencyDispatch.firstDay

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.App
import org.nordatra.app.experiments.tariffsEmergencyDispatch.TariffManagerWithEmergency
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.paywalls.experiments.TariffsWithEmergencyExperiment
import org.nordatra.sound_around.parent.api.LiveInteractor
import timber.log.Timber

internal class FirstDayTariffsWithEmergencyPresenter(
    private val referer: String,
    dependency: BasePresenterDependency,
    private val childrenUtils: ChildrenUtils,
    private val analyticsTracker: AnalyticsTracker,
    private val storeInteractor: StoreInteractor,
    private val tariffManager: TariffManagerWithEmergency,
    private val preferences: Preferences,
    private val tariffExp: TariffsWithEmergencyExperiment,
    private val liveInteractor: LiveInteractor,
    private val billingInteractor: BillingInteractor,
    private val uid: String,
) : BasePresenter<FirstDayTariffsWithEmergencyContract.View>(dependency),
    FirstDayTariffsWithEmergencyContract.Presenter {

    /**
     * Set by onSelectedPlan; a purchase does nothing while it is null, which is why attach
     * preselects a tariff before the buy button can act.
     */
    private var selectedTariff: Tariff? = null
    private var tariffs: List<Tariff> = listOf()
    /**
     * Decides between "plan_info" and "main" as the "from" value in buy analytics; it starts true
     * when opened from emergency_dispatch, and the view can change it later.
     */
    private var isShowedFunctionInfo = false
    private val typeDay = tariffManager.type
    private var selectedPlanYear = true
    override fun attach(view: FirstDayTariffsWithEmergencyContract.View) {
        super.attach(view)
        tariffs = tariffManager.getTariffs()
        // Index 0 is preselected for ordinary referers and index 1 for emergency_dispatch, so the
        // list must hold at least one tariff, or two for emergency_dispatch, or the lookup throws.
        if(referer != "emergency_dispatch") {
            view.setTariffs(tariffs, typeDay.nameType, 0)
            onSelectedPlan(true, tariffs[0])
        }else{
            view.setTariffs(tariffs, typeDay.nameType, 1)
            onSelectedPlan(true, tariffs[1])
        }
        loadSku(tariffs)
        isShowedFunctionInfo = referer == "emergency_dispatch"
    }

    override fun onBackButtonClicked() {
        view?.closePaywall()
    }

    override fun onSelectedPlan(isYear: Boolean, tariff: Tariff) {
        selectedPlanYear = isYear
        selectedTariff = tariff
    }

    override fun setInfoFunctionShowed(isShowed: Boolean) {
        isShowedFunctionInfo = isShowed
    }

    override fun onBuyButtonClicked(isFromPopupNotActivate: Boolean, referrer: String) {
        val tariff = selectedTariff ?: return
        // Takes the year or month SKU according to the last selection; if that SKU is null the
        // click returns before any tracking.
        val sku = (if (selectedPlanYear) tariff.skuYear else tariff.skuMonth) ?: return
        trackBuy(tariff, sku)

        //аттрибуция для всех покупок
        val isYearPurchase = tariff.skuYear == sku
        val subscriptionPlanYear = "year"
        val subscriptionPlanMonth = "month"
        val subscriptionDispatchYear = "year_dispatch"
        val subscriptionDispatchMonth = "month_dispatch"
        val extraProperties = mutableMapOf<String, String>()

        extraProperties["ar"] = referrer
        extraProperties["type"] = subscriptionPlanYear
        // The first tariff counts as the plain plan and any other as the dispatch plan, so picking
        // the second tariff with its month SKU sends product "month_dispatch".
        if(selectedTariff == tariffs.first()){
            extraProperties["product"] = if (!isYearPurchase) subscriptionPlanMonth else subscriptionPlanYear
        }else{
            extraProperties["product"] =  if(isYearPurchase) subscriptionDispatchYear  else subscriptionDispatchMonth
        }

        // A missing device type is sent as an empty string because the map only holds non-null
        // strings.
        extraProperties["child"] = childrenUtils.getSelectedChild().deviceType ?: ""
        extraProperties["deviceUid"] = uid
        extraProperties["appVersion"] = "2005917"
        extraProperties["deviceType"] = "android"
        extraProperties["sessionNumber"] = App.sessionNumber.toString()

        // If the view is gone the method returns here, after the click was already tracked but
        // without starting a purchase.
        storeInteractor.buy(
            sku,
            view?.activityResultCallback ?: return,
            extraProperties
        ).subscribe(
            {
                trackBuy(tariff, sku, true)

                // Uses the same first-tariff rule as the attribution to choose which success
                // screen and plan label the view receives.
                if(selectedTariff == tariffs.first()){
                    view?.showSuccessScreen(typeDay.nameType, if (selectedPlanYear) subscriptionPlanYear else subscriptionPlanMonth)
                }else{
                    view?.showSuccessScreenEmergency(typeDay.nameType, if (selectedPlanYear) subscriptionDispatchYear else subscriptionDispatchMonth)
                }
                // update purchase
                billingInteractor.updateAsync()

                // update live seconds count
                liveInteractor.invalidateLiveSeconds()

                view?.closePaywall()
            },
            {
                // A failure only shows a dialog naming the SKU; nothing is retried.
                view?.showErrorDialog(sku)
            },
        )
    }

    override fun onShowPaywall() {
        tariffExp.trackBuyScreen(referer, "year")
    }

    override fun onClosePaywall() {
        tariffExp.trackBuyScreenClose(referer, "year")
        preferences.setFirstTariffScreenWasShown()
    }

    override fun onSwipeCardTariff(position: Int, counter: Int) {
        val isSwipe = referer == "emergency_dispatch"
        // From emergency_dispatch only counters 1 and 2 are tracked, and from any other referer
        // only 3 and 4, so counter 3 coming from emergency_dispatch sends nothing.
        if(isSwipe && (counter in 1..2)) {
            tariffExp.trackSwipeCard(referer, "year", tariffs[position].id)
        }else if(counter in 3..4 && referer != "emergency_dispatch"){
            tariffExp.trackSwipeCard(referer, "year", tariffs[position].id)
        }
    }

    /**
     * Called once on the click and again with isSuccessBuy true after the store succeeds, so both
     * events carry the same plan and product fields.
     */
    private fun trackBuy(tariff: Tariff, sku: String, isSuccessBuy: Boolean = false) {
        val eventName = if (isSuccessBuy) {
            "buy_screen_buy_success"
        } else {
            "buy_screen_buy_clicked"
        }

        // The first tariff reports product "year" and every other tariff "year_dispatch",
        // whichever of its year or month SKUs was bought.
        val isYearPurchase = tariff == tariffs.first()

        analyticsTracker.track(
            AnalyticsEvent.Map(
                eventName,
                mapOf(
                    "ar" to referer,
                    "type" to "year",
                    "from" to if (isShowedFunctionInfo) "plan_info" else "main",
                    "selected_child_device" to childrenUtils.getSelectedChild().deviceType,
                    "plan" to tariff.id,
                    "product" to if(isYearPurchase) "year" else "year_dispatch",
                    "option" to "emergency_dispatch",
                ),
                true,
                true
            )
        )

        preferences.setTariffProduct("year")
    }

    /**
     * Collects year SKUs, then month SKUs, and drops nulls before asking the store. The
     * subscription is disposed when the presenter is cleared, and a failure is only logged.
     */
    private fun loadSku(tariffs: List<Tariff>) {
        val skus = mutableListOf<String?>()
        skus.addAll(tariffs.map { it.skuYear })
        skus.addAll(tariffs.map { it.skuMonth })

        storeInteractor.getSkuDetails(skus.filterNotNull())
            .subscribe(
                { skuDetails ->
                    view?.setAppSkuDetails(skuDetails)
                },
                { Timber.e("Failed load sku") }
            )
            .let(::disposeOnCleared)
    }
}
