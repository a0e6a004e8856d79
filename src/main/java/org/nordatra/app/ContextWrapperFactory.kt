package org.nordatra.app

import android.content.Context
import unnamed.ActualTimeNotifier
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder

object ContextWrapperFactory : Function2<KoinScope, ParametersHolder, ActualTimeNotifier> {
    /**
     * Builds ActualTimeNotifier from the scope's Context. The passed parameters are not read.
     */
    override fun invoke(koinScope: KoinScope, params: ParametersHolder): ActualTimeNotifier {
        val context: Context = koinScope.get(Context::class, null, null)
        return ActualTimeNotifier(context)
    }
}
