package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.newarch.service.auth.AuthDataInjectionModule
import org.nordatra.app.newarch.service.crossauth.crossAuthModule

/**
 * Definitions for sign-in, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/service/auth/AuthDataInjectionModule.kt, code/CodeModuleDefinitions.kt.
 * In the build: crossauth/Modules.kt (restore by ad id, e-mail cross-auth), auth/AuthDataInjectionModule.kt.
 */
object AccountModule {
    fun createModule(): Module = module {
        includes(crossAuthModule, AuthDataInjectionModule.create())
    }
}
