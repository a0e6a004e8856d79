/*
 * Drives a tariff paywall: attach loads the tariffs from the tariff manager, requests store
 * details for their SKUs, hands the list to the view and preselects a card, and every later action
 * reads that list, so attach must run first. The selected tariff and the year-or-month flag are
 * shared state that onBuyButtonClicked turns into a SKU, purchase report options and a choice
 * between two success screens. Click and success analytics go through trackBuy, while screen show,
 * close and card swipes go to the experiment tracker with the constructor's referer.
 */
package org.nordatra.app.experiments.tariffsEmergencyDispatch.secondDay

import androidx.lifecycle.viewModelScope
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.app.databinding.ActivitySecondDayPaywallWithInsuranceBinding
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
import org.nordatra.uikit.extensions.setCurrentItemAnim
import timber.log.Timber

internal class SecondDayTariffsWithEmergencyPresenter(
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
    val binding: ActivitySecondDayPaywallWithInsuranceBinding
) : BasePresenter<SecondDayTariffsWithEmergencyContract.View>(dependency), SecondDayTariffsWithEmergencyContract.Presenter {

    private val typeDay = tariffManager.type
    private var tariffs: List<Tariff> = emptyList()

    private var selectedPlanYear = true
    private var selectedTariff: Tariff? = null
    private var tariffId: Tariff? = null
    private var isShowedFunctionInfo = false

    override fun attach(view: SecondDayTariffsWithEmergencyContract.View) {
        super.attach(view)
        tariffs = tariffManager.getTariffs()
        loadSku(tariffs)
        // Indexing assumes at least one tariff, or two when the referer is emergency_dispatch,
        // which starts on the second card; a shorter list throws IndexOutOfBoundsException.
        if (referer != "emergency_dispatch") {
            view.setTariffs(tariffs, typeDay.nameType, 0)
            onSelectedPlan(true, tariffs[0])
        } else {
            view.setTariffs(tariffs, typeDay.nameType,1)
            onSelectedPlan(true, tariffs[1])
        }
        // Emergency-referred sessions count as having shown the plan info, so trackBuy reports
        // from=plan_info until setInfoFunctionShowed changes it.
        isShowedFunctionInfo = referer == "emergency_dispatch"
    }

    override fun launchAnimation() {
        // post waits for layout so root.width is measured; the pager starts on card 1, shifted one
        // width left and invisible, then slides and fades in over 400 ms after 250 ms, and 250 ms
        // later, mid-slide, scrolls to card 0 over 600 ms.
        binding.root.post {
            binding.viewPager.setCurrentItem(1, false)

            binding.viewPager.translationX = binding.root.width * -1f
            binding.viewPager.alpha = 0f
            viewModelScope.launch {
                delay(250L)
                binding.viewPager.animate().translationX(0f).setDuration(400L).alpha(1f).start()
                delay(250L)
                binding.viewPager.setCurrentItemAnim(0, duration = 600L)
                binding.secureLabel.animate().alpha(1f).start()
            }
        }
    }

    override fun onBackButtonClicked() {
        view?.closePaywall()
    }

    override fun onSelectedPlan(isYear: Boolean, tariff: Tariff) {
        selectedPlanYear = isYear
        selectedTariff = tariff
        tariffId = tariff

        view?.setVisibleLabel(true)
        view?.setSecureInfo(R.string.google_protection_trial_exp)
        view?.setButtonTitle(R.string.child_info_06)
    }

    override fun setInfoFunctionShowed(isShowed: Boolean) {
        isShowedFunctionInfo = isShowed
    }

    override fun onBuyButtonClicked(isFromPopupNotActivate: Boolean, typeDayNameType: String, referrer: String) {
        // Without a selection, or when the tariff lacks a SKU for the chosen period, nothing is
        // tracked or bought.
        val tariff = selectedTariff ?: return
        val sku = if (selectedPlanYear) tariff.skuYear else tariff.skuMonth
        sku ?: return

        trackBuy(tariff, sku)
        val isFromYear = tariff.skuYear == sku
        val reportOptions = mapOf(
            "ar" to referrer,
            "type" to "regular",
            "product" to if (selectedTariff == tariffs.first()) {
                if (isFromYear) "year" else "month"
            } else {
                if (isFromYear) "year_dispatch" else "month_dispatch"
            },
            "child" to (childrenUtils.getSelectedChild().deviceType ?: ""),
            "deviceUid" to uid,
            "appVersion" to "2005917",
            "deviceType" to "android",
            "sessionNumber" to App.sessionNumber.toString(),
        )

        // When the view offers no result callback the purchase is skipped, though the click was
        // already tracked above.
        view?.getActivityResultCallback()?.let { callback ->

            storeInteractor.buy(sku, callback, reportOptions).subscribe(
                { _ ->
                    trackBuy(tariff, sku, isSuccessBuy = true)
                    // After a purchase succeeds, the plain and dispatch tariffs get different
                    // success screens; billing and live seconds are then refreshed and the paywall
                    // closes, while a failure only opens an error dialog for the SKU.
                    if (selectedTariff == tariffs.first()) {
                        view?.showSuccessScreen(typeDay.nameType, if (selectedPlanYear) "year" else "month")
                    } else {
                        view?.showSuccessScreenEmergency(typeDay.nameType, if (selectedPlanYear) "year_dispatch" else "month_dispatch")
                    }
                    billingInteractor.updateAsync()
                    liveInteractor.invalidateLiveSeconds()
                    view?.closePaywall()
                }, {
                    view?.showErrorDialog(sku)
                })
        }
    }

    override fun onShowPaywall() {
        tariffExp.trackBuyScreen(referer, "regular")
    }

    override fun onClosePaywall() {
        tariffExp.trackBuyScreenClose(referer, "regular")
    }

    override fun onSwipeCardTariff(selectedItem: Int, counter: Int, typeDayNameType: String, referrer: String) {
        // Swipes are tracked only within a counter window that depends on the referrer
        val isCardWithEmergency = counter in 1..2 && referrer == "emergency_dispatch"
        // E.g. counter 2 is tracked only for emergency_dispatch, counter 3 only for other
        // referrers, and counter 5 never.
        if (isCardWithEmergency) tariffExp.trackSwipeCard(referrer, "regular", tariffs[selectedItem].id)
        else if (counter in 3..4 && referrer!= "emergency_dispatch") tariffExp.trackSwipeCard(referrer, "regular", tariffs[selectedItem].id)
    }

    /**
     * Reports a buy click, or a success when isSuccessBuy is set, and stores year or month as the
     * tariff product each time; the event's product instead compares the SKU with the price
     * group's month SKU, so any other SKU reports year.
     */
    private fun trackBuy(tariff: Tariff, sku: String, isSuccessBuy: Boolean = false, isInsuresInfoOpened: Boolean = false) {
        val isFromYear = tariff.skuYear == sku
        val byDefault: String = if (PriceGroupManager.getPriceGroup().month == sku) "month" else "year"
        val eventType = if (isSuccessBuy) "buy_screen_buy_success" else "buy_screen_buy_clicked"
        val options = mapOf(
            "ar" to referer,
            "type" to "regular",
            "from" to if (isShowedFunctionInfo) "plan_info" else "main",
            "selected_child_device" to childrenUtils.getSelectedChild().deviceType,
            "plan" to tariff.id,
            "product" to byDefault,
            "option" to "emergency_dispatch",
        )
        analyticsTracker.track(AnalyticsEvent.Map(eventType, options, true, true))
        preferences.setTariffProduct(if (isFromYear) "year" else "month")
    }

    /**
     * Year SKUs come before month SKUs and nulls are dropped, e.g. years A, B and months null, D
     * request A, B, D; a failure is only logged, and the subscription is disposed with the
     * presenter.
     */
    private fun loadSku(tariffs: List<Tariff>) {
        val lists = mutableListOf<String?>()
        lists.addAll(tariffs.map { it.skuYear })
        lists.addAll(tariffs.map { it.skuMonth })

        val disposable: Disposable = storeInteractor.getSkuDetails(lists.filterNotNull())
            .subscribe({
                view?.setAppSkuDetails(it)
            }, {
                Timber.e("Failed load sku")
            })
        disposeOnCleared(disposable)
    }
}
