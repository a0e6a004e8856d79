package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for the settings screen, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/screen/settings/SettingsParentModuleConfig.kt.
 */
object SettingsScreenModule {
    fun createModule(): Module = module { }
}
