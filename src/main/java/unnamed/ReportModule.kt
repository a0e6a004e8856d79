package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for reports sent to the server, one of the modules App starts. It holds none: no holder of the
 * first commit defines them (unnamed/StatisticsModule.kt, which stays out, would join StatsModule).
 */
object ReportModule {
    fun createModule(): Module = module { }
}
