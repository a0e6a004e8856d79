package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for background work, one of the modules App starts. It holds none yet: every class the
 * program injects so far is defined in another module.
 */
object WorkModule {
    fun createModule(): Module = module { }
}
