package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for routers, one of the modules App starts. Their holders join here as they come
 * into the build: routers/RoutersModule.kt.
 */
object RouterModule {
    fun createModule(): Module = module { }
}
