package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.sources.billing.store.google.fragment.GoogleFragmentNavigator
import org.nordatra.sources.billing.store.google.fragment.GoogleViewModel

/**
 * Definitions for purchases, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/AppModule2.kt (PurchasesStore, PurchaseStateRepository, BillingApi), ThirdModule.kt (PurchaseSource).
 * The purchase screens of sources/billing (their own holder is not in the first commit) are defined
 * here, and the store's payment screen as unnamed/AppModulesKt2.kt defines it (that holder's other
 * definitions are not built yet).
 */
object PurchasesModule {
    fun createModule(): Module = module {
        single { ActivityHelper() }
        single { PurchaseAnalyticsTracker(get()) }
        single { PaymentScreenAnalytics(get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel { params -> PurchaseErrorViewModel(get(), params.get<BuyErrorState>(), get(), get()) }
        viewModel { params -> PurchaseChooseMethodViewModel(params.get<ProductPurchaseParams>(), get(), get(), get()) }

        single { GoogleFragmentNavigator() } bind PaywallFragmentFactory::class
        viewModelOf(::GoogleViewModel)
        singleOf(::BillingClientFactory)
    }
}
