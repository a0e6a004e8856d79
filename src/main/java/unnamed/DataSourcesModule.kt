package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for data sources, one of the modules App starts. It holds none: the data sources' holder,
 * unnamed/DataModuleKt.kt, is built, and App starts its createDataModule() itself.
 */
object DataSourcesModule {
    fun createModule(): Module = module { }
}
