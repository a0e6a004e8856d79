package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for battery, one of the modules App starts. Their holders join here as they come
 * into the build: screen/watchenergy/WatchEnergyModule.kt, unnamed/LowBatteryNotificationsSingle.kt.
 */
object BatteryModule {
    fun createModule(): Module = module { }
}
