package org.nordatra.app.newarch.service.localization

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Start copy of newarch/service/localization/LocalizationModule.kt (distance localization
 * gateway): holds the definitions whose classes are in the build (none yet). Deleted when
 * LocalizationModule.kt compiles.
 */
object LocalizationModule {
    fun createModule(): Module = module { }
}
