/*
 * Koin definition that wraps App.HANDLER in an AppHandlerProvider, read when the definition runs.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.App
import org.nordatra.utils.AppHandlerProvider
import org.nordatra.utils.MainThreadHandlerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MainThreadHandlerProviderDefinition:((Scope, ParametersHolder) -> MainThreadHandlerProvider) {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) : MainThreadHandlerProvider {
        // Scope and parameters go unused, because the handler comes from a static on App.
        return AppHandlerProvider(App.HANDLER)
    }
}
