package unnamed

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.nordatra.app.events.EventsFragment
import org.nordatra.base.navigation.Screen

/**
 * Definitions for events, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/service/events/EventsModules.kt (eventsModule), EventsViewModelDefinition.
 */
object EventsModule {
    fun createModule(): Module = module {
        // The events screen, screen 90 (the child's events function opens it).
        single(named("screen:90")) { Screen(90) { EventsFragment() } }
    }
}
