/*
 * Builds an ActualTimeNotifier around the Context resolved from the given scope. The parameters
 * holder is not read.
 */
package org.nordatra.app

import android.content.Context
import unnamed.ActualTimeNotifier
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object ContextWrapperFactory : Function2<Scope, ParametersHolder, ActualTimeNotifier> {
    override fun invoke(koinScope: Scope, params: ParametersHolder): ActualTimeNotifier {
        val context: Context = koinScope.get(Context::class, null, null)
        return ActualTimeNotifier(context)
    }
}
