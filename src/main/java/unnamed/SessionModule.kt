package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for sessions, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/SessionModules.kt (PaywallFailedViewModel), unnamed/ServiceModules.kt (SessionStore).
 */
object SessionModule {
    fun createModule(): Module = module { }
}
