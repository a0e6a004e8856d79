package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.newarch.service.history.historyModule

/**
 * Definitions for location history, one of the modules App starts: newarch/service/history/Modules.kt
 * (historyModule: the history API and repository).
 */
object HistoryModule {
    fun createModule(): Module = module { includes(historyModule) }
}
