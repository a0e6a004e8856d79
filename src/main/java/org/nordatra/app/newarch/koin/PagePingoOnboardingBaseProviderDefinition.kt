/*
 * Koin factory that binds the onboarding page provider interface to its implementation,
 * constructed without any dependencies.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.features.pingoOnboarding.pingoProvider.baseProvider.PagePingoOnboardingBaseProvider
import org.nordatra.app.features.pingoOnboarding.pingoProvider.baseProvider.PagePingoOnboardingBaseProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PagePingoOnboardingBaseProviderDefinition : Function2<Scope, ParametersHolder, PagePingoOnboardingBaseProvider> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): PagePingoOnboardingBaseProvider {
        // Neither the scope nor the parameters are read, and callers see only the
        // PagePingoOnboardingBaseProvider interface.
        return PagePingoOnboardingBaseProviderImpl()
    }
}
