/*
 * Builds an AgreementPresenter from a Koin scope. It fetches the base dependency, ChildProvider
 * and LiveAnalytics by type and passes them in order, so every invoke returns a new presenter.
 */
package org.nordatra.sound_around.parent

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.child.api.ChildProvider
import org.nordatra.sound_around.parent.presentation.popups.agreement.AgreementPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AgreementPresenterFactory : (Scope, ParametersHolder) -> AgreementPresenter {
    override fun invoke(scope: Scope, it: ParametersHolder): AgreementPresenter {
        // LiveAnalytics needs no import because it is declared in this same package.
        return AgreementPresenter(
            scope.get<BasePresenterDependency>(),
            scope.get<ChildProvider>(),
            scope.get<LiveAnalytics>(),
        )
    }
}
