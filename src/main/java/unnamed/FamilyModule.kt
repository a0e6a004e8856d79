package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs

/**
 * Definitions for the family, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/KoinModuleProvider.kt (FamilyPreferences). The family-connect preferences
 * and the family screens' analytics have no holder in the first commit and are defined here.
 */
object FamilyModule {
    fun createModule(): Module = module {
        single { FamilyConnectPrefs(get()) }
        single { AnalyticsFamilyFacade(get(), get(), get()) }
    }
}
