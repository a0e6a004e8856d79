package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.nordatra.mvi.state.ViewStateHolder
import org.nordatra.paywalls.common.container.analytics.UpgradeType
import unnamed.PricesDelegates.createPricesDelegate

/** What the forever licence's upgrade paywall shows: its title (the licence's price) and the premium functions. */
@Parcelize
data class UpgradeForeverLicenseState(
    val title: String,
    val features: FeatureList<UpgradeForeverFeatureModel>,
) : Parcelable

/** The forever licence paywall's taps. */
sealed interface UpgradeForeverLicenseAction {
    data object ButtonClickAction : UpgradeForeverLicenseAction
    data object CloseClickAction : UpgradeForeverLicenseAction
}

/**
 * The forever licence paywall (written from its screen's calls: not in the first commit): the offer
 * that [PaywallOfferFactory] builds over the forever licence's and the premium year's store prices;
 * its button buys the premium year that the forever licence upgrades to (the upgrade-full paywall's
 * product for a forever licence, a guess), its cross closes it.
 */
class UpgradeForeverLicenseViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallScreen,
    private val factory: PaywallOfferFactory,
    private val productsRepository: ProductsRepository,
    private val productIds: ProductIdsProvider,
) : BaseViewModel() {

    private val paywallContext = PaywallContext(
        paywallType = PaywallType.UPGRADE,
        upgradeType = UpgradeType.FAMILY_FOREVER_TO_PREMIUM,
    )
    private val product = ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X
    private val actions by emitter()
    private val pricesDelegate by savedStateHandle.createPricesDelegate(paywallContext, handler)
    private val closeDelegate by savedStateHandle.createPaywallCloseHandler(
        paywallContext, handler, actions, pricesDelegate::get,
    )

    val viewState: ViewStateHolder<UpgradeForeverLicenseState> by savedState(
        savedStateHandle, factory.createForeverLicenseOffer("", ""),
    )

    init {
        handler.initScreen(paywallContext, false, viewModelScope)
        // A failed request leaves the prices out of the texts.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val forever = ProductType.Custom(productIds.getProductId(SubscriptionProducts.Type.SUBSCRIPTION_FOREVER))
            val products = productsRepository.getProducts(listOf(forever, product))
            val foreverPrice = products[forever]?.price.orEmpty()
            val price = products[product]?.price.orEmpty()
            viewState.update(factory.createForeverLicenseOffer(foreverPrice, price))
            pricesDelegate.onPricesLoaded(products.isNotEmpty(), listOf(price, foreverPrice))
        }
    }

    fun getActions(): Flow<ActionBatch> = actions

    fun getContentHandler(): (UpgradeForeverLicenseAction) -> Unit = { action ->
        when (action) {
            UpgradeForeverLicenseAction.ButtonClickAction -> handler.startPurchase(
                paywallContext, product, PaywallAnalyticsParams(BillingPeriod.PREMIUM_YEAR), pricesDelegate.get(),
            )
            UpgradeForeverLicenseAction.CloseClickAction -> closeDelegate.closeWith(DismissSource.CROSS)
        }
    }

    fun getOnEvent(): (PaywallEvent2) -> Unit = closeDelegate.eventListener
}
