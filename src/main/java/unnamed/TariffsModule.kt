package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.classes.PaywallsAppConfigProviderImpl
import org.nordatra.app.classes.PaywallsExternalRouterImpl
import org.nordatra.app.classes.PaywallsSkuProviderImpl
import org.nordatra.paywalls.starter.PaywallsAppConfigProvider
import org.nordatra.paywalls.starter.PaywallsExternalRouter
import org.nordatra.paywalls.starter.PaywallsSkuProvider

/**
 * Definitions for tariffs, one of the modules App starts. Their holders join here as they come
 * into the build: paywalls/starter/PaywallsModule.kt, paywalls/details/PaywallDetailsModule.kt, unnamed/NewPlacementsModule.kt, UpgradeAfterSuccessModuleKt.kt.
 */
object TariffsModule {
    fun createModule(): Module = module {
        // StubsModule's app side of the paywalls: the price group's skus, the app's config for their
        // analytics, and the success and payment-failed screens after a purchase.
        single<PaywallsSkuProvider> { PaywallsSkuProviderImpl() }
        single<PaywallsAppConfigProvider> { PaywallsAppConfigProviderImpl(get()) }
        single<PaywallsExternalRouter> { PaywallsExternalRouterImpl() }
    }
}
