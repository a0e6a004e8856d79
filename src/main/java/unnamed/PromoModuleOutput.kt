package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import org.nordatra.paywalls.common.supercontainer.analytics.PricesContext

/** Where a paywall screen hands on what ends it: its close, a purchase, another paywall. */
interface PromoModuleOutput {
    fun close()

    /** The routes' counts that the container's trigger carries (the feed paywall's title), none for other triggers. */
    fun observeRouteCounts(): Flow<RouteCounts>

    /** Buys [productId] in the store, billed each [period] ("month" or "year"). */
    fun open(productId: ProductType, period: String)

    /** The regular paywall with all the subscription's functions (a guess: the first commit says no more). */
    fun openOtherFeatures()

    /** The same for a tap on the paywall's picture (a guess too). */
    fun openCardDetails()

    /** The prices have come from the store: the analytics' loading time. */
    fun onProductsLoaded()
}

/** A paywall screen's module over the container's dependencies: its output closes the container. */
class PromoModule(private val dependencies: AppDependencies) {
    private val handler by lazy {
        KoinJavaComponent.get<PaywallScreen>(PaywallScreen::class.java, null) { parametersOf(dependencies) }
    }
    private val context = PaywallContext(paywallType = PaywallType.OTHER)

    fun output(): PromoModuleOutput = object : PromoModuleOutput {
        override fun close() {
            dependencies.container.onResult(CloseResult.ReasonResult(DismissSource.CROSS))
            dependencies.navigator.close()
        }

        override fun observeRouteCounts(): Flow<RouteCounts> =
            (dependencies.container.screenConfig.mode as? PaywallTrigger.RoutesCount)
                ?.let { flowOf(RouteCounts(it.todayRoutesCount, it.weekRoutesCount)) } ?: emptyFlow()

        override fun open(productId: ProductType, period: String) = handler.openProductPurchase(
            context, productId, if (period == "year") BillingPeriod.YEAR else BillingPeriod.MONTH, PricesContext()
        )

        override fun openOtherFeatures() = dependencies.navigator.goTo(SubscriptionOfferType.REGULAR)

        override fun openCardDetails() = dependencies.navigator.goTo(SubscriptionOfferType.REGULAR)

        override fun onProductsLoaded() = handler.trackPricesLoaded(context, PricesContext())
    }
}

fun AppDependencies.promoModule(): PromoModule = PromoModule(this)
