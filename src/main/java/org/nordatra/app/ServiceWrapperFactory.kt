package org.nordatra.app

import unnamed.DarkThemeOfferState
import org.koin.core.scope.Scope as KoinScope
import unnamed.OffersProvider
import org.koin.core.parameter.ParametersHolder

/**
 * Builds DarkThemeOfferState from the scope's OffersProvider, with no qualifier or parameters.
 * params is not read.
 */
class ServiceWrapperFactory : Function2<KoinScope, ParametersHolder, DarkThemeOfferState> {
    override fun invoke(koinScope: KoinScope, params: ParametersHolder): DarkThemeOfferState {
        val offersProvider: OffersProvider = koinScope.get(OffersProvider::class, null, null)
        return DarkThemeOfferState(offersProvider)
    }
}
