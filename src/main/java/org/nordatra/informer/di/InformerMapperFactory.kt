/*
 * Koin definition factory that returns a new InformerMapper on every call and ignores both scope
 * and parameters.
 */
package org.nordatra.informer.di

import org.nordatra.informer.data.InformerMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InformerMapperFactory : Function2<Scope, ParametersHolder, InformerMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): InformerMapper {
        return InformerMapper()
    }
}
