package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.base.BaseModuleInit

/**
 * Definitions for base services (resources, toasts, dispatchers), one of the modules App starts. Their holders join here as they come
 * into the build: org/nordatra/base/BaseModuleInit.kt (module(moduleDeclaration = BaseModuleInit)), ResourcesProviderDefinition.
 */
object BaseModule {
    fun createModule(): Module = module {
        includes(module(moduleDeclaration = BaseModuleInit))
    }
}
