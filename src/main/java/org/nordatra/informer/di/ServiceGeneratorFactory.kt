/*
 * Koin definition factory that builds a ServiceGenerator from one dependency, which is resolved
 * from the scope by its constructor parameter type.
 */
package org.nordatra.informer.di

import org.nordatra.informer.data.ServiceGenerator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ServiceGeneratorFactory : Function2<Scope, ParametersHolder, ServiceGenerator> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ServiceGenerator {
        return ServiceGenerator(
                scope.get()
        )
    }
}
