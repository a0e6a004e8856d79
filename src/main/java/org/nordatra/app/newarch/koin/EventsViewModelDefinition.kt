/*
 * Koin factory for EventsViewModel, whose only input is a SelectedEventHandler passed in by the
 * caller.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.events.SelectedEventHandler
import org.nordatra.app.newarch.service.events.EventsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventsViewModelDefinition : Function2<Scope, ParametersHolder, EventsViewModel> {

    override operator fun invoke(scope: Scope, params: ParametersHolder): EventsViewModel {
        // Index 0 of the parameters must hold a SelectedEventHandler, or params.get fails.
        return EventsViewModel(
            selectedEventHandler = params.get<SelectedEventHandler>(0)
        )
    }
}
