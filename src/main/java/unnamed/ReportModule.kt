package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for reports sent to the server, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/StatisticsModule.kt (createStatisticsModule; ReportsModule may take it instead).
 */
object ReportModule {
    fun createModule(): Module = module { }
}
