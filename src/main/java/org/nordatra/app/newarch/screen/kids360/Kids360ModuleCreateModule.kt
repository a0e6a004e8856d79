/*
 * Registers Kids360ModuleCreateFactory with no qualifier as a Koin factory, so each request for
 * Kids360Presenter builds a new instance.
 */
package org.nordatra.app.newarch.screen.kids360

import org.koin.core.module.Module

/**
 * Module callable for Kids360Presenter
 */
internal object Kids360ModuleCreateModule : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.factory<Kids360Presenter>(null, Kids360ModuleCreateFactory)
    }
}
