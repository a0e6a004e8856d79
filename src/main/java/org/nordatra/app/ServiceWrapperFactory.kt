/*
 * Builds DarkThemeOfferState from the OffersProvider resolved in the given scope. CoreModule
 * registers this factory for a root-scope singleton of DarkThemeOfferState.
 */
package org.nordatra.app

import unnamed.DarkThemeOfferState
import org.koin.core.scope.Scope
import unnamed.OffersProvider
import org.koin.core.parameter.ParametersHolder

class ServiceWrapperFactory : Function2<Scope, ParametersHolder, DarkThemeOfferState> {
    override fun invoke(koinScope: Scope, params: ParametersHolder): DarkThemeOfferState {
        val offersProvider: OffersProvider = koinScope.get(OffersProvider::class, null, null)
        return DarkThemeOfferState(offersProvider)
    }
}
