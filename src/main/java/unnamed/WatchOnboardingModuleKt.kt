/*
 * Koin module for watch onboarding. It registers one shared navigator, also resolvable as a
 * ReferrerOpener, and a presenter whose dependencies all come from the container.
 */
package unnamed

import org.nordatra.suppport.paywalls.watchonboarding.internal.WatchOnboardingNavigator
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public fun watchOnboardingModule(): Module = module {
    single { WatchOnboardingNavigator(get<AnalyticsTracker>()) }.bind<ReferrerOpener>()

    // factory creates a new presenter for every injection. Resolution fails if WatchOnboardingType
    // or any other listed dependency is not in the graph.
    factory {
        WatchOnboardingPresenter(
            dependency = get<PresenterDependency>(),
            childrenUtils = get<ChildrenUtils>(),
            type = get<WatchOnboardingType>(),
            appConfig = get<AppConfig>(),
            productsRepository = get<ProductsRepository>(),
            marketingAnalytics = get<MarketingAnalytics>(),
            successScreenStarter = get<SuccessScreenStarter>(),
            purchaseStarter = get<PurchaseStarter>(),
        )
    }
}
