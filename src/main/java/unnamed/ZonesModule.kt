package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for places and safe areas, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/service/events/EventsModules.kt (SafeArea*).
 */
object ZonesModule {
    fun createModule(): Module = module { }
}
