/*
 * Koin definition that creates a ToastManager bound to the Context taken from the scope; each
 * invocation builds a new instance.
 */
package org.nordatra.app.newarch.koin

import android.content.Context
import org.nordatra.base.mvp.main_activity.ToastManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ToastManagerDefinition:((Scope, ParametersHolder) -> ToastManager) {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) : ToastManager {
        return ToastManager(scope.get<Context>())
    }
}
