/*
 * Koin definition constructing ChildSessionController from resolved child-state, children and
 * child repository dependencies.
 */
package unnamed

import org.koin.core.definition.Definition

internal val ChildSessionControllerProvider : Definition<ChildSessionController> = {
    ChildSessionController(
        childStateInteractor = get(),
        childrenInteractor = get(),
        childRepository = get()
    )
}
