/*
 * Koin factory for BasePresenterDependency that passes the Android context, an ErrorHandler and
 * two more scope-resolved dependencies in constructor order.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ErrorHandler
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BasePresenterDependencyDefinition : Function2<Scope, ParametersHolder, BasePresenterDependency> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): BasePresenterDependency {
        // Each invocation builds its own ErrorHandler from the Android context instead of
        // resolving one from the scope.
        val errorHandler: ErrorHandler = ErrorHandler(scope.androidContext())
        // The two scope.get() calls resolve by the constructor's parameter types.
        return BasePresenterDependency(
            scope.androidContext(),
            errorHandler,
            scope.get(),
            scope.get()
        )
    }
}
