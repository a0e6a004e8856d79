package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions of the parent app variant named by [appName] (App passes "example.parent"). It
 * holds none yet: every class the program injects so far is defined in another module.
 */
object ParentAppModules {
    @Suppress("UNUSED_PARAMETER")
    fun createModule(appName: String): Module = module { }
}
