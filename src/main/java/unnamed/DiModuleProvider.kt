package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

object DiModuleProvider {
    /**
     * Each binding is a single no-op instance, so tracking, event listening and experiments do
     * nothing in this module.
     */
    fun createModule(): Module = module {
        single<AnalyticsTracker> { NoOpAnalyticsTracker() }
        single<EventListener> { NoOpListener() }
        single<ExperimentProvider> { NoOpExperimentProvider() }
    }
}
