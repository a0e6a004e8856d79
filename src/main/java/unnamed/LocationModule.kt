package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for child locations, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/koin/ChildLocationsModule.kt (unnamed/DiModule.kt defines the same interactor: keep one).
 */
object LocationModule {
    fun createModule(): Module = module { }
}
