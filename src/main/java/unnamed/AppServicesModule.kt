package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for app services, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/ServiceModules.kt or ServicesModule.kt.
 */
object AppServicesModule {
    fun createModule(): Module = module { }
}
