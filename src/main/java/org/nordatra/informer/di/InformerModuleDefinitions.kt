/*
 * Registers the five informer factories as Koin singles, so each type is built once on first
 * request and the order of registration does not matter.
 */
package org.nordatra.informer.di

import org.koin.core.module.Module

internal object InformerModuleDefinitions : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        with(module) {
            single { InformerMapperFactory(this, it) }
            single { InformerRepositoryFactory(this, it) }
            single { InformerInteractorFactory(this, it) }
            single { ServiceGeneratorFactory(this, it) }
            single { ConnectionObserverFactory(this, it) }
        }
    }
}
