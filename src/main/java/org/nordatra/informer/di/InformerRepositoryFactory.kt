/*
 * Koin definition factory for InformerRepository, where each scope.get() call resolves by
 * constructor parameter type: service generator, config provider and mapper, in that order.
 */
package org.nordatra.informer.di

import org.nordatra.informer.data.InformerRepositoryImpl
import org.nordatra.informer.domain.InformerRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InformerRepositoryFactory : Function2<Scope, ParametersHolder, InformerRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): InformerRepository {
        return InformerRepositoryImpl(
                scope.get(),
                scope.get(),
                scope.get()
        )
    }
}
