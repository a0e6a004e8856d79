package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.informer.di.InformerModuleDefinitions

/**
 * Definitions for content, one of the modules App starts. In the build: informer/di/InformerModuleDefinitions.kt
 * (the informer over the map).
 */
object ContentModule {
    fun createModule(): Module = module {
        InformerModuleDefinitions(this)
    }
}
