/*
 * Registers a Koin factory that builds a new AccessPresenter on every request, taking the Access
 * value as a call-time parameter and resolving the rest from the container.
 */
package org.nordatra.app.newarch.screen.parent_accesspopup

import org.koin.core.module.Module
import org.koin.dsl.module

object AccessModule {
    fun create(): Module = module {
        factory { (access: Access) ->
            AccessPresenter(
                dependency = get(),
                childrenUtils = get(),
                access = access,
                configProvider = get()
            )
        }
    }
}
