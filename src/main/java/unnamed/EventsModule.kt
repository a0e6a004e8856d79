package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.nordatra.app.events.EventsFragment
import org.nordatra.app.newarch.koin.EventsViewModelDefinition
import org.nordatra.app.newarch.service.events.EventsApi
import org.nordatra.app.newarch.service.events.EventsModel
import org.nordatra.app.newarch.service.events.EventsRepository
import org.nordatra.app.newarch.service.events.EventsStorage
import org.nordatra.base.navigation.Screen
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for events, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/service/events/EventsModules.kt (eventsModule: its events' definitions are
 * here, its safe areas' in ZonesModule), EventsViewModelDefinition.
 */
object EventsModule {
    fun createModule(): Module = module {
        // The events screen, screen 90 (the child's events function opens it).
        single(named("screen:90")) { Screen(90) { EventsFragment() } }

        // EventsModules' events: the backend's events call, its api, the pages kept per child, the model.
        factory<EventsAdapter> {
            get<FmkApiAdapterFactory>().createAdapter(EventsAdapter::class.java, { get<UrlsProvider>().getApiUrl() })
        }
        factory { EventsApi(eventsAdapter = get(), errorTextProvider = get()) }
        single { EventsStorage() }
        single { EventsRepository(api = get(), eventsStorage = get()) }
        single { EventsModel() }
        // The events list's view model; its screen hands it the handler of a picked event.
        viewModel { EventsViewModelDefinition(this, it) }
    }
}
