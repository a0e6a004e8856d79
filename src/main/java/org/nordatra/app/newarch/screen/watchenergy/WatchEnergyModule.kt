/*
 * Koin factory: each lookup builds a new WatchEnergyPresenter from a passed Child and injected
 * dependencies.
 */
package org.nordatra.app.newarch.screen.watchenergy

import org.nordatra.family.parent.Child
import org.koin.core.module.Module
import org.koin.dsl.module

object WatchEnergyModule {
    fun create(): Module = module {
        factory { (child: Child) -> WatchEnergyPresenter(get(), child, get(), get()) }
    }
}
