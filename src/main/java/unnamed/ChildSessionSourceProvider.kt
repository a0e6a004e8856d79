/*
 * Koin definition building ChildSessionSource from resolved user, time-in-millis and
 * authentication dependencies.
 */
package unnamed

import org.koin.core.definition.Definition

internal val ChildSessionSourceProvider: Definition<ChildSessionSource> = {
    ChildSessionSource(
        userProvider = get(),
        timeMillisProvider = get(),
        authenticationInteractor = get()
    )
}
