/*
 * Builds a Kids360Presenter for a Koin factory definition, taking the referrer from the first call
 * parameter and resolving the experiment and base presenter dependency from the scope.
 */
package org.nordatra.app.newarch.screen.kids360

import org.nordatra.app.utils.experiments.Kids360Experiment
import org.nordatra.base.mvp.BasePresenterDependency
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition creating Kids360Presenter; the first parameter is the referrer
 */
internal object Kids360ModuleCreateFactory : Function2<Scope, ParametersHolder, Kids360Presenter> {
    override fun invoke(scope: Scope, params: ParametersHolder): Kids360Presenter {
        // elementAt(0, String::class) needs a String at index 0 of the parameters, so callers must
        // pass the referrer when asking Koin for the presenter.
        return Kids360Presenter(
            params.elementAt(0, String::class),
            scope.get<Kids360Experiment>(null, null),
            scope.get<BasePresenterDependency>(null, null)
        )
    }
}
