package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for tariffs, one of the modules App starts. Their holders join here as they come
 * into the build: paywalls/starter/PaywallsModule.kt, paywalls/details/PaywallDetailsModule.kt, unnamed/NewPlacementsModule.kt, UpgradeAfterSuccessModuleKt.kt.
 */
object TariffsModule {
    fun createModule(): Module = module { }
}
