/*
 * Runs a paged onboarding popup whose pages, final button and bought subscription depend on the
 * type passed in. nextPage moves through the pages. A page with hasTimeout locks the button until
 * enableNext is called. Pressing past the last page starts a store purchase. loadBilling fetches
 * month and year prices and pushes them into loadedBilling, which the final FIRST_ENTER page
 * holds. A purchase starts only after that Single has signalled, and success ends in analytics, a
 * success screen and closing the view.
 */
package org.nordatra.app.newarch.screen.watchpopuponboarding

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.activityes.experiments.payment.SuccessPaymentManager
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.app.newarch.screen.watchpopuponboarding.model.MarkPosition
import org.nordatra.app.newarch.screen.watchpopuponboarding.model.OnboardingItem
import org.nordatra.app.newarch.screen.watchpopuponboarding.model.SavedOnboardingItem
import org.nordatra.app.newarch.screen.watchpopuponboarding.model.TimerOnboardingItem
import org.nordatra.app.newarch.screen.watchpopuponboarding.model.WatchOnboardingBillingData
import org.nordatra.app.newarch.screen.watchpopuponboarding.model.WatchOnboardingType
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.view.popup.PopupAnalyticsCallback
import org.nordatra.app.newarch.view.popup.PopupPresenter
import org.nordatra.app.utils.Utils
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.AppSkuDetails
import timber.log.Timber
import unnamed.ContinuationType as WatchOnboardingButtonType

/**
 * type picks the page list, the final button type and which subscription is bought; uid travels to
 * the store as deviceUid.
 */
class WatchOnboardingPresenter(
    dependency: BasePresenterDependency,
    private val storeInteractor: StoreInteractor,
    private val preferences: Preferences,
    private val type: WatchOnboardingType,
    private val uid: String
) : PopupPresenter<OnboardingItem, WatchOnboardingFragment>(dependency) {

    /**
     * Ranges from 0 to items.size inclusive; the value items.size means the user pressed past the
     * last page.
     */
    private var currentPosition = 0
    /**
     * Both SKU ids are read once from the price group when the presenter is built.
     */
    private val monthSku = PriceGroupManager.getPriceGroup().month
    private val yearSku = PriceGroupManager.getPriceGroup().year
    private var monthSkuDetails: AppSkuDetails? = null
    private var yearSkuDetails: AppSkuDetails? = null
    /**
     * Being a BehaviorSubject, it replays the latest prices to a page that subscribes after
     * loading has finished.
     */
    val loadedBilling: BehaviorSubject<WatchOnboardingBillingData> = BehaviorSubject.create()
    private var billingAvailable: Boolean = false
    private var billingDisposable: Disposable? = null
    /**
     * BANNER and EXPIRED start in the payment state because their only page is the payment page;
     * FIRST_ENTER reaches it in nextPage.
     */
    private var isPaymentState: Boolean = type != WatchOnboardingType.FIRST_ENTER
    /**
     * Set from doOnEvent, so it may be written on whatever thread the billing Single signals on,
     * and read in nextPage.
     */
    private val isBillingLoaded = AtomicBoolean(false)

    /**
     * FIRST_ENTER has five pages and only the last one, the payment page, has no timeout; BANNER
     * and EXPIRED each have a single payment page, so no branch is empty.
     */
    private val items = when (type) {
        WatchOnboardingType.FIRST_ENTER -> listOf(
            TimerOnboardingItem(
                WatchOnboardingHelper.getSecondsBeforeExpired(),
                identifier = "compound",
                img = R.drawable.img_watch_onboarding_compound,
                title = R.string.watch_onboarding_title_timer_switch_to_setracker,
                description = R.string.watch_onboarding_description_get_acquainted,
                markPosition = MarkPosition.OVER,
                isLastItem = false,
                hasTimeout = true
            ),
            OnboardingItem(
                identifier = "customer_support",
                img = R.drawable.img_watch_onboarding_sos,
                title = R.string.watch_onboarding_title_all_day_support,
                description = R.string.watch_onboarding_description_all_day_support,
                isLastItem = false,
                hasTimeout = true
            ),
            OnboardingItem(
                identifier = "battery_life",
                img = R.drawable.img_watch_onboarding_clock,
                title = R.string.watch_onboarding_title_battery_life,
                description = R.string.watch_onboarding_description_battery_life,
                isLastItem = false,
                hasTimeout = true
            ),
            OnboardingItem(
                identifier = "watch_and_app",
                img = R.drawable.img_watch_onboarding_like,
                title = R.string.watch_onboarding_title_watch_and_app,
                description = R.string.watch_onboarding_description_watch_and_app,
                isLastItem = false,
                hasTimeout = true
            ),
            SavedOnboardingItem(
                saved = loadedBilling,
                identifier = "payment",
                img = R.drawable.img_watch_onboarding_present,
                title = R.string.watch_onboarding_title_license_discount,
                description = R.string.watch_onboarding_text_save_money,
                markPosition = MarkPosition.UNDER,
                isLastItem = true,
                hasTimeout = false
            )
        )
        WatchOnboardingType.BANNER -> listOf(
            TimerOnboardingItem(
                WatchOnboardingHelper.getSecondsBeforeExpired(),
                identifier = "payment",
                img = R.drawable.img_watch_onboarding_final,
                title = R.string.watch_onboarding_title_timer_switch_to_setracker,
                description = R.string.watch_onboarding_text_to_continue_using,
                markPosition = MarkPosition.OVER,
                isLastItem = true,
                hasTimeout = false
            )
        )
        WatchOnboardingType.EXPIRED -> listOf(
            OnboardingItem(
                identifier = "payment",
                img = R.drawable.img_watch_onboarding_no_connection,
                title = R.string.watch_onboarding_title_has_switched_to_setracker,
                description = R.string.watch_onboarding_text_to_continue_using,
                markPosition = MarkPosition.OVER,
                isLastItem = true,
                hasTimeout = false
            )
        )
    }

    /**
     * Starts locked only when the first page has a timeout: true for FIRST_ENTER, false for the
     * single-page types.
     */
    private var disabled = if (items.isNotEmpty()) items[0].hasTimeout else false

    init {
        // Tracks opening and page changes; a page change sends the identifier of the target page
        // as to_page.
        analyticsCallback = object : PopupAnalyticsCallback<OnboardingItem> {
            override fun actionOpen() {
                analytics.track(wrapToAnalyticsAction("action_open"))
            }

            override fun actionChangePage(item: OnboardingItem) {
                analytics.track(wrapToAnalyticsAction("action_change_page") {
                    it["to_page"] = item.identifier
                })
            }

            override fun actionClose() {}
        }
    }

    /**
     * The view gets the whole list first, then the state of the current page.
     */
    override fun attach(view: WatchOnboardingFragment) {
        super.attach(view)
        view.setItems(items)
        if (items.isNotEmpty()) {
            setViewState()
            // Example: FIRST_ENTER at position 0 has a timeout page, so the button locks and
            // animates for 5 × 1000 = 5000 ms. Single-page types never animate here.
            if (items.size > 1 && currentItem.hasTimeout) {
                disabled = true
                view.animateButton(ACTIVATE_TIME_SECONDS * 1000L)
            }
        }
    }

    override fun detach() {
        super.detach()
        // Completing the subject is terminal, so prices pushed into it after detach are not
        // delivered.
        loadedBilling.onComplete()
        billingDisposable?.dispose()
    }

    /**
     * Example with five pages: at position 4, a press gives min(5, 5) = 5, which is not below 5,
     * so the purchase branch runs. Later presses keep position at 5 and try again. For a
     * single-page type, one press from 0 reaches 1 and buys.
     */
    override fun nextPage() {
        // Ignores presses while the page timer lock is active.
        if (disabled) return
        currentPosition = min(currentPosition + 1, items.size)
        if (currentPosition < items.size) {
            view?.showPage(currentPosition)
            setViewState()
            // Each newly shown timeout page locks the button again.
            if (currentItem.hasTimeout) {
                disabled = true
                view?.animateButton(ACTIVATE_TIME_SECONDS * 1000L)
            }
            if (currentItem.identifier == "payment") {
                isPaymentState = true
            }
        } else {
            analytics.track(
                AnalyticsEvent.Map(
                    "buy_screen",
                    mapOf(
                        "ar" to "watch_onboarding",
                        "type" to "year",
                        "selected_child_device" to "${preferences.getChildDevice()}"
                    )
                )
            )
            // If billing has not signalled yet, the press only records the event and no purchase
            // is queued.
            if (isBillingLoaded.get()) startPurchaseProcess()
        }
    }

    /**
     * Обновляет положение скрепки, тип кнопки и видимость кнопки закрытия для текущего элемента.
     **/
    private fun setViewState() {
        view?.setMarkPosition(currentItem.markPosition)
        view?.setButtonType(currentButtonType)
        // The close button shows only from the last page onward.
        view?.setCloseButtonVisibility(allowedToClose)
    }

    override fun onClose() {
        super.onClose()
        // Each page is unbound when the popup closes.
        items.forEach { it.unbind() }
    }

    /**
     * Clamps the position so that position items.size still maps to the last page; this relies on
     * items never being empty.
     */
    val currentItem: OnboardingItem
        get() = items[min(currentPosition, items.size - 1)]

    override fun getItem(position: Int): OnboardingItem? {
        return items.getOrNull(position)
    }

    /**
     * Example with five pages: true for position 4 or 5.
     */
    val allowedToClose: Boolean
        get() = currentPosition >= items.size - 1

    val currentButtonType: WatchOnboardingButtonType
        get() = if (currentPosition + 1 < items.size) {
            WatchOnboardingButtonType.CONTINUE
        } else {
            when (type) {
                WatchOnboardingType.FIRST_ENTER -> WatchOnboardingButtonType.FINAL_TYPE_YEAR
                WatchOnboardingType.BANNER, WatchOnboardingType.EXPIRED -> WatchOnboardingButtonType.FINAL_TYPE_MONTH
            }
        }

    /**
     * Снимает блокировку перехода на следующую страницу.
     **/
    fun enableNext() {
        // Nothing else in the presenter clears the lock once attach or nextPage has set it.
        disabled = false
    }

    fun wrapToAnalyticsAction(
        action: String,
        additionalData: ((MutableMap<String, String>) -> Unit)? = null
    ): AnalyticsEvent {
        // Every event carries type=watch_onboarding. The caller's lambda runs afterwards, so it
        // can add keys or overwrite that one.
        val data = mutableMapOf<String, String>()
        data["type"] = "watch_onboarding"
        additionalData?.invoke(data)
        Timber.d("DEBBY " + "popup_watch_onboarding_$action")
        return AnalyticsEvent.Map(action, data, true, false)
    }

    /**
     * The caller must subscribe to the returned Single. retry(3) resubscribes the store request up
     * to three more times on error. Because map comes after retry, a failure inside it is not
     * retried.
     */
    fun loadBilling(): Single<List<AppSkuDetails>> {
        return storeInteractor.getSkuDetails(listOf(monthSku, yearSku))
            .retry(3)
            .map {
                // single throws unless exactly one detail matches each SKU, so both SKUs must come
                // back once each.
                monthSkuDetails = it.single { skuDetails -> skuDetails.fmkSku == monthSku }
                yearSkuDetails = it.single { skuDetails -> skuDetails.fmkSku == yearSku }
                val monthPrice = Utils.removeDecimalPartInPrice(monthSkuDetails!!.price)
                val yearPrice = Utils.removeDecimalPartInPrice(yearSkuDetails!!.price)
                // The discount is derived from the full month and year details, while the shown
                // prices have their decimal part removed.
                val discount = Utils.getYearDiscount(monthSkuDetails!!, yearSkuDetails!!)
                loadedBilling.onNext(WatchOnboardingBillingData(monthPrice, yearPrice, discount))
                billingAvailable = true
                it
            }
            .doOnEvent { _, _ ->
                isBillingLoaded.set(true)
            }
    }

    /**
     * Buys the yearly SKU for FIRST_ENTER and the monthly one otherwise, and only when both
     * details were loaded.
     */
    private fun startPurchaseProcess() {
        if (yearSkuDetails != null && monthSkuDetails != null) buy(
            if (type == WatchOnboardingType.FIRST_ENTER) yearSkuDetails!! else monthSkuDetails!!
        )
    }

    private fun buy(skuDetails: AppSkuDetails) {
        val sku = skuDetails.sku

        // Passed to the store with the purchase and include the device uid from the constructor.
        val extraParams = mapOf(
            "ar" to "watch_onboarding",
            "type" to "year",
            "product" to "year",
            "selected_child_device" to "${preferences.getChildDevice()}",
            "deviceUid" to uid,
            "appVersion" to "2005917"
        )

        (view?.requireActivity() as? ParentActivity)?.let { activity ->
            storeInteractor.buy(sku, activity, extraParams)
                .subscribe(
                    { purchase -> processPurchase(purchase, restore = false) },
                    {
                        // A failed store request is tracked together with the SKU that was tried.
                        analytics.track(wrapToAnalyticsAction("purchase_request_failed") {
                            it["sku"] = sku
                        })
                        Timber.e(it)
                    }
                )
        } ?: analytics.track(wrapToAnalyticsAction("purchase_failed"))
    }

    /**
     * restore selects purchase_restored or purchase_success; both events carry the purchased SKU.
     */
    private fun processPurchase(purchase: AppPurchase, restore: Boolean) {
        if (restore) analytics.track(wrapToAnalyticsAction("purchase_restored") {
            it["sku"] = purchase.sku
        }) else analytics.track(wrapToAnalyticsAction("purchase_success") {
            it["sku"] = purchase.sku
        })
        // The success screen and the buy_screen_buy_clicked event run inside
        // launchWithActivityContext; closing the view is requested right after that call.
        view?.launchWithActivityContext {
            SuccessPaymentManager.showScreen(
                it,
                if (type == WatchOnboardingType.FIRST_ENTER) "year_subscription" else "subscription",
                "watch_onboarding",
                "year",
                "year"
            )
            analytics.track(
                AnalyticsEvent.Map(
                    "buy_screen_buy_clicked",
                    mapOf(
                        "ar" to "watch_onboarding",
                        "product" to "year",
                        "type" to "year",
                        "selected_child_device" to "${preferences.getChildDevice()}"
                    )
                )
            )
        }
        view?.close()
    }

    companion object {
        /**
         * Length of the button lock on timeout pages; multiplied by 1000 it gives the 5000 ms
         * animation.
         */
        const val ACTIVATE_TIME_SECONDS = 5
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
         */
        const val EXPIRE_TIME = 86400000L // = 24 hours
    }

}
