/*
 * Builds the Koin module for the wait-for-first-location screen: each request gets a new presenter
 * with two constructor arguments resolved by type, and two preference objects are scoped to the
 * presenter.
 */
package org.nordatra.app.newarch.screen.waitfirstlocation

import org.nordatra.app.newarch.screen.setchild.ChildSetupPreferences
import org.nordatra.app.newarch.screen.setchild.FirstSessionChildSetupPreferences
import org.koin.dsl.module

object WaitFirstLocationModule {

    fun create() = module {
        factory<WaitFirstLocationPresenter> {
            WaitFirstLocationPresenter(
                get(),
                get()
            )
        }

        // These scoped instances are reused within one scope of this presenter type and resolve
        // only from such a scope.
        scope<WaitFirstLocationPresenter> {
            scoped { FirstSessionChildSetupPreferences(get()) }
            scoped { ChildSetupPreferences(get()) }
        }
    }

}
