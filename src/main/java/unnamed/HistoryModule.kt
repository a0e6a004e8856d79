package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for location history, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/service/history/Modules.kt (historyModule).
 */
object HistoryModule {
    fun createModule(): Module = module { }
}
