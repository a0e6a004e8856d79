package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for usage reports, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/StatisticsModule.kt (createStatisticsModule).
 */
object ReportsModule {
    fun createModule(): Module = module { }
}
