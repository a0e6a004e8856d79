package unnamed

import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.createdAtStart
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

object AppModules5 {

    fun modules(): List<Module> = listOf(
        module {
            singleOf(::MarketingAnalyticsImpl) {
                bind<MarketingAnalytics>()
                // The instance is built as soon as Koin starts, not on first injection.
                createdAtStart()
            }

            // Registered under its own type and also resolvable as Identifiable.
            singleOf(::AppsFlyerIdProvider) {
                bind<Identifiable>()
            }
        },
        FeatureModules.createModule(),
        TrackingModule.createModule(),
        CoreModules.createModule()
    )
}
