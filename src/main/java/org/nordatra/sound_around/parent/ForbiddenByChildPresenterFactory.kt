/*
 * Creates a ForbiddenByChildPresenter from three scope lookups plus a market flag. Unlike the
 * sibling factories, this is a class rather than an object, because the flag is fixed when the
 * factory is built and is not read from the scope.
 */
package org.nordatra.sound_around.parent

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.child.api.ChildProvider
import org.nordatra.config.ConfigProvider
import org.nordatra.sound_around.parent.presentation.popups.errors.forbiddenByChild.ForbiddenByChildPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * isRuMarket is captured once, so every presenter this instance creates receives the same value.
 */
internal class ForbiddenByChildPresenterFactory(private val isRuMarket: Boolean) :
    (Scope, ParametersHolder) -> ForbiddenByChildPresenter {
    override fun invoke(scope: Scope, it: ParametersHolder): ForbiddenByChildPresenter {
        return ForbiddenByChildPresenter(
            scope.get<BasePresenterDependency>(),
            scope.get<ConfigProvider>(),
            scope.get<ChildProvider>(),
            isRuMarket
        )
    }
}
