package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for GPS watches, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/service/watch/WatchDataInjectionModule.kt, screen/watchenergy, screen/watchpopuponboarding, unnamed/WatchOnboardingModuleKt.kt, activityes/subscription/watch/WatchReconnectModule.kt.
 */
object WatchModule {
    fun createModule(): Module = module { }
}
