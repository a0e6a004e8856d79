/*
 * Koin definition factory that builds a ConnectionObserver from the Android context held by the
 * given scope and ignores the passed parameters.
 */
package org.nordatra.informer.di

import org.nordatra.informer.domain.ConnectionObserver
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConnectionObserverFactory : Function2<Scope, ParametersHolder, ConnectionObserver> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConnectionObserver {
        return ConnectionObserver(context = scope.androidContext())
    }
}
