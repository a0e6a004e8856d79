package org.nordatra.app.newarch.koin

import org.koin.core.module.Module
import org.koin.dsl.module

/*
 * Start copies of newarch/koin/AnalyticsModule.kt (analytics API, repository, tracker, screen
 * tracker) and newarch/koin/MenuModule.kt (menu screens): each holds the definitions whose classes
 * are in the build (none yet). Deleted when their holders compile.
 */

object AnalyticsModule {
    fun createModule(): Module = module { }
}

object MenuModule {
    fun createModule(): Module = module { }
}
