package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

object DiModuleProvider {
    /**
     * Its no-op tracker, event listener and experiments are defined by the app's real ones:
     * AnalyticsModule's AnalyticsTracker, MarketingAnalyticsModule's MarketingAnalytics (EventListener's
     * version) and ExperimentsModule's Experiments.
     */
    fun createModule(): Module = module {
    }
}
