package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for the log viewer, one of the modules App starts. It holds none: the log viewer's holder,
 * unnamed/TreeLogModules.kt, is built, and App starts TreeLogModules.createModule itself.
 */
object LoggingModule {
    fun createModule(): Module = module { }
}
