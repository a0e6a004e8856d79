package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.newarch.koin.ChildLocationsModule

/**
 * Definitions for child locations, one of the modules App starts: newarch/koin/ChildLocationsModule.kt (the geo
 * observers and the newarch ChildLocationsInteractor, which the wait for the first location reads;
 * unnamed/DiModule.kt defines the other version's interactor, another type).
 */
object LocationModule {
    fun createModule(): Module = module { includes(ChildLocationsModule.create()) }
}
