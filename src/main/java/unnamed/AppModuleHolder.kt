/*
 * Builds a Koin module that registers three singletons. Each constructor argument is resolved by
 * type through get() from whatever the other loaded modules supply.
 */
package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

object AppModuleHolder {
    fun createModule(): Module = module {
        single<MarketingWatchActivator> {
            MarketingWatchActivator(
                deeplinkInteractor = get(),
                marketingWatchPrefs = get(),
                analyticsFacade = get()
            )
        }

        single<MarketingDeepLinkAnalytics> {
            MarketingDeepLinkAnalytics(
                tracker = get()
            )
        }

        single<MarketingWatchPrefs> {
            MarketingWatchPrefs(
                prefs = get()
            )
        }
    }
}
