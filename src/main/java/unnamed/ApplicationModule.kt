package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for app-wide services, one of the modules App starts. Their holders join here as they come
 * into the build: org/nordatra/app/AppModule.kt or unnamed/AppDiModule.kt (MigrationService, BlockAppRepository, SessionViewModel).
 */
object ApplicationModule {
    fun createModule(): Module = module { }
}
