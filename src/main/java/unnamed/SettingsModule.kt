package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for settings, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/screen/settings/SettingsParentModuleConfig.kt and its *PresenterDefinition.kt.
 */
object SettingsModule {
    fun createModule(): Module = module { }
}
