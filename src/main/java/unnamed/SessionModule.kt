package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for sessions, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/SessionModules.kt (PaywallFailedViewModel), unnamed/ServiceModules.kt (SessionStore).
 * The launcher's cold-start tracker (AppLaunchCounter) and launch-intent tracker have no holder in
 * the first commit: LauncherActivity injects them.
 */
object SessionModule {
    fun createModule(): Module = module {
        single { LaunchPreferences(get()) }
        single { AppLaunchCounter(get()) }
        single<ColdStartTracker> { get<AppLaunchCounter>() }
        single<LaunchIntentTracker> { LaunchIntentTrackerImpl() }
    }
}
