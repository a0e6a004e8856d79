/*
 * Koin definition factory for the InformerInteractor: it resolves the repository and connection
 * observer from the same scope, so both must be registered there, and adds the Android context.
 */
package org.nordatra.informer.di

import org.nordatra.informer.InformerInteractor
import org.nordatra.informer.domain.InformerInteractorImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InformerInteractorFactory : Function2<Scope, ParametersHolder, InformerInteractor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): InformerInteractor {
        return InformerInteractorImpl(
                repository = scope.get(),
                connectionObserver = scope.get(),
                context = scope.androidContext()
        )
    }
}
