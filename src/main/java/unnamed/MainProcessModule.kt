package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions only the main process needs (push handling: org/nordatra/app/AppModuleInitializer.kt
 * joins here as it comes into the build). Other processes get an empty module.
 */
object MainProcessModule {
    fun createModule(isMainProcess: Boolean): Module = module {
        if (isMainProcess) {
            // AppModuleInitializer's push definitions go here.
        }
    }
}
