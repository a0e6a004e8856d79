/*
 * Koin definition constructing ChildLocationsController from three resolved dependencies: children
 * interactor, location provider and tick source.
 */
package unnamed

import org.koin.core.definition.Definition

internal val ChildLocationsControllerProvider: Definition<ChildLocationsController> = {
    ChildLocationsController(
        childrenInteractor = get(),
        childLocationsProvider = get(),
        tickSource = get()
    )
}
