/*
 * Registers the confirm-email presenter with Koin.
 */
package org.nordatra.app.newarch.screen.email.confirmEmail

import org.koin.dsl.module

object ConfirmEmailModule {

    fun create() = module {
        // The e-mail is passed in when the presenter is requested, and each get() fills one
        // constructor dependency by its type.
        factory { (email: String) ->
            ConfirmEmailPresenter(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                email
            )
        }
    }

}
