package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for the profile screen, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/AppModuleKt2.kt.
 */
object ProfileScreenModule {
    fun createModule(): Module = module { }
}
