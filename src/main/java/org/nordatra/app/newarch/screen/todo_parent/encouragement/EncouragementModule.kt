/*
 * Registers EncouragementPresenter with Koin as a factory, resolving its three constructor
 * arguments from the container.
 */
package org.nordatra.app.newarch.screen.todo_parent.encouragement

import org.koin.dsl.module

object EncouragementModule {
    fun create() = module {
        factory {
            EncouragementPresenter(
                get(),
                get(),
                get()
            )
        }
    }
}
