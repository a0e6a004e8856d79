package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for core app state, one of the modules App starts. Their holders join here as they come
 * into the build: org/nordatra/app/CoreModule.kt and DfWrapperModule.kt (Koin internals to point at org.koin.*).
 */
object CoreFeatureModule {
    fun createModule(): Module = module { }
}
