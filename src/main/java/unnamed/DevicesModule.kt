package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for device selection, one of the modules App starts. Their holders join here as they come
 * into the build: activityes/addchild/SelectDeviceInjectionModule.kt.
 */
object DevicesModule {
    fun createModule(): Module = module { }
}
