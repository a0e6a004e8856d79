package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app's WorkManager workers, declared by [definitions] (App's workerDefinitions).
 */
object WorkersModule {
    fun createModule(definitions: Module.() -> Unit): Module = module(moduleDeclaration = definitions)
}
