package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for data sources, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/DataModuleKt.kt.
 */
object DataSourcesModule {
    fun createModule(): Module = module { }
}
