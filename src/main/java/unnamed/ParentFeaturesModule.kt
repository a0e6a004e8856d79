package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for parent features, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/FeatureRegistry.kt.
 */
object ParentFeaturesModule {
    fun createModule(): Module = module { }
}
