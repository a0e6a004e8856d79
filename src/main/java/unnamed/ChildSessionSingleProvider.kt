/*
 * Koin definition providing ChildrenNavigator built from the children interactor and navigator
 * holder.
 */
package unnamed

import org.koin.core.definition.Definition

internal val ChildSessionSingleProvider: Definition<ChildrenNavigator> = {
    ChildrenNavigator(
        childrenInteractor = get(),
        navigatorHolder = get()
    )
}
