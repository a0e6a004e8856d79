package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for the child profile, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/AppModuleKt2.kt appModule() (ChildProfileApi, ChildChangeViewModel, ChildPhoneSettingsViewModel).
 */
object ProfileModule {
    fun createModule(): Module = module { }
}
