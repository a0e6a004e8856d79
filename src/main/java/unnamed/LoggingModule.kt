package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for the log viewer, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/TreeLogModules.kt pattern, logSend.
 */
object LoggingModule {
    fun createModule(): Module = module { }
}
