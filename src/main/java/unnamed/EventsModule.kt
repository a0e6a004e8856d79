package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for events, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/service/events/EventsModules.kt (eventsModule), EventsViewModelDefinition.
 */
object EventsModule {
    fun createModule(): Module = module { }
}
