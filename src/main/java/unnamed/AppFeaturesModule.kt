package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for app features, one of the modules App starts. Their holders join here as they come
 * into the build: org/nordatra/app/FeatureModule.kt (featureModule).
 */
object AppFeaturesModule {
    fun createModule(): Module = module { }
}
