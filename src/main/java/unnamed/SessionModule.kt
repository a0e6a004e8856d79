package unnamed

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import org.nordatra.app.App

/**
 * Definitions for sessions, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/SessionModules.kt (PaywallFailedViewModel), unnamed/ServiceModules.kt (SessionStore).
 * The launcher's cold-start tracker (AppLaunchCounter, also the session counter) and launch-intent
 * tracker have no holder in the first commit: LauncherActivity injects them. Nor has the old-users
 * experiments' session check (ExperimentSessionCheckerDelegate over App.sessionNumber, as
 * ExperimentSessionChecker and SessionDelegate).
 */
object SessionModule {
    fun createModule(): Module = module {
        single { LaunchPreferences(get()) }
        single { AppLaunchCounter(get()) }
        single<ColdStartTracker> { get<AppLaunchCounter>() }
        single<SessionCounter> { get<AppLaunchCounter>() }
        single<LaunchIntentTracker> { LaunchIntentTrackerImpl() }
        single { ExperimentSessionCheckerDelegate { App.sessionNumber } } binds
            arrayOf(ExperimentSessionChecker::class, SessionDelegate::class)
    }
}
