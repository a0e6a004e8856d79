package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for feature flags, one of the modules App starts: the web screen's flag
 * (FeatureFlags).
 */
object FeatureFlagsModule {
    fun createModule(): Module = module {
        single { FeatureFlags(get()) }
    }
}
