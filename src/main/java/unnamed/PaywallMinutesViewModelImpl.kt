package unnamed

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.nordatra.app.activityes.experiments.payment.SuccessPaymentManager
import org.nordatra.app.experiments.buyMinutes.presentation.common.BuyLiveMinutesContext
import org.nordatra.app.experiments.buyMinutes.presentation.common.BuyLiveMinutesContract
import org.nordatra.app.experiments.buyMinutes.presentation.common.BuyLiveMinutesPresenter
import org.nordatra.app.experiments.buyMinutes.presentation.common.Product
import org.nordatra.app.failedScreenPayment.AnalyticsFailedScreenFacade
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.configurator.AddSavedPayMethodExperiment
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.SecondPackDiscountInteractor

/**
 * The live minutes paywall's view model: the minutes paywall's presenter (the packs, their purchase
 * and its analytics), with itself as the presenter's view. The packs come as the list's rows, a
 * closing as a dismiss event; the success screen and the offer to pay on the site open over the
 * activity that started the purchase.
 */
class PaywallMinutesViewModelImpl(
    dependency: BasePresenterDependency,
    storeInteractor: StoreInteractor,
    preferences: Preferences,
    liveInteractor: LiveInteractor,
    fragmentContext: BuyLiveMinutesContext,
    childrenUtils: ChildrenUtils,
    uid: String,
    analyticsFailedScreenFacade: AnalyticsFailedScreenFacade,
    secondPackDiscountInteractor: SecondPackDiscountInteractor,
    addSavedPayMethodExperiment: AddSavedPayMethodExperiment,
) : BuyLiveMinutesPresenter(
    dependency,
    storeInteractor,
    preferences,
    liveInteractor,
    fragmentContext,
    childrenUtils,
    uid,
    analyticsFailedScreenFacade,
    secondPackDiscountInteractor,
    addSavedPayMethodExperiment,
), PaywallMinutesViewModel, BuyLiveMinutesContract.View {

    private var hasDiscount = false
    private var products: List<Product> = emptyList()
    private var purchaseActivity: WeakReference<FragmentActivity>? = null

    override val items = MutableStateFlow<List<MinutesItem>>(emptyList())
    private val dismissFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    override val dismissEvents: Flow<Unit> get() = dismissFlow

    override fun onViewCreated() {
        attach(this)
    }

    override fun onMinuteSelected(index: Int, callback: ActivityResultCallback) {
        val product = products.getOrNull(index) ?: return
        purchaseActivity = (callback as? FragmentActivity)?.let { WeakReference(it) }
        onClickProduct(product, callback)
    }

    override fun onDismissed() {
        onGoOut()
        detach()
    }

    override fun showDiscount() {
        hasDiscount = true
    }

    override fun showProducts(products: List<Product>) {
        this.products = products
        items.value = listOf(HeaderItem(hasDiscount)) +
            products.mapIndexed { index, product -> ContentItem(index, product) } +
            FooterItem
    }

    override fun close() {
        dismissFlow.tryEmit(Unit)
    }

    override fun showCongratulation(ar: String, packType: String) {
        purchaseActivity?.get()?.let { SuccessPaymentManager.showScreen(it, "minutes", ar, "minutes", packType) }
    }

    override fun askBuyOnSite(reason: String, ar: String, unit: String, price: String) {
        purchaseActivity?.get()?.let {
            SuccessPaymentManager.showPayOnSiteDialog(
                it,
                mapOf("reason" to reason, "source" to "minutes", "type" to "minutes", "ar" to ar, "product" to unit),
                price
            )
        }
    }
}
