package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for sign-in, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/service/auth/AuthDataInjectionModule.kt, crossauth/Modules.kt, code/CodeModuleDefinitions.kt.
 */
object AccountModule {
    fun createModule(): Module = module { }
}
