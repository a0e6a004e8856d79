/*
 * Koin module that builds a new ErrorScreen2Presenter on each request and resolves both
 * constructor arguments from the container.
 */
package org.nordatra.app.newarch.screen.errorScreen2

import org.koin.dsl.module

object ErrorScreen2Module {

    fun create() = module {
        factory {
            ErrorScreen2Presenter(get(), get())
        }
    }
}
