package org.nordatra.app

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Start copy of org/nordatra/app/MapModule.kt (map view and map provider): holds the definitions
 * whose classes are in the build (none yet). Deleted when MapModule.kt compiles.
 */
object MapModule {
    fun createModule(): Module = module { }
}
