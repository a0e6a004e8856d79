/*
 * Builds a Koin module for the billing classes, where factories give a new instance per lookup and
 * singletons share one. Each bind makes the same instance resolvable by one more interface type.
 */
package unnamed

import org.nordatra.sources.billing.store.google.fragment.GoogleFragmentNavigator
import org.nordatra.sources.billing.store.google.fragment.GoogleViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

fun createAppModule() = module {
    factoryOf(::SkuConverter) { bind<ProductConverter>() }

    // One shared instance answers both CorePaymentStore and BillingStore lookups.
    singleOf(::GooglePlayPaymentStore) {
        bind<CorePaymentStore>()
        bind<BillingStore>()
    }

    singleOf(::GoogleFragmentNavigator) { bind<PaywallFragmentFactory>() }

    viewModelOf(::GoogleViewModel)

    singleOf(::BillingClientFactory) { bind<BillingClientProvider>() }

    factoryOf(::GoogleInteractor) { bind<NativeStoreInteractor>() }
}
