package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for child status, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/ChildStatusModule.kt.
 */
object StatusModule {
    fun createModule(): Module = module { }
}
