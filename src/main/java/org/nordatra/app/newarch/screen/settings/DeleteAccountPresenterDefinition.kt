/*
 * Builds a DeleteAccountPresenter for Koin and ignores the factory parameters.
 */
package org.nordatra.app.newarch.screen.settings

import org.nordatra.app.newarch.screen.settings.account.delete.DeleteAccountPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeleteAccountPresenterDefinition : Function2<Scope, ParametersHolder, DeleteAccountPresenter> {

    /**
     * Each of the three arguments is looked up in the scope by its declared type when the factory
     * runs, so a binding missing from the graph fails only at injection time.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeleteAccountPresenter =
        DeleteAccountPresenter(
            dependency = scope.get(),
            authRepository = scope.get(),
            apiErrorTextProvider = scope.get()
        )
}
