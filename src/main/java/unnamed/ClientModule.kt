package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for API clients, one of the modules App starts. It holds none yet: every class the
 * program injects so far is defined in another module.
 */
object ClientModule {
    fun createModule(): Module = module { }
}
