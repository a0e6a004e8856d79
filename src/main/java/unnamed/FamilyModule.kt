package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for the family, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/KoinModuleProvider.kt (FamilyPreferences).
 */
object FamilyModule {
    fun createModule(): Module = module { }
}
