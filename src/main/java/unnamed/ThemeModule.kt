package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for the app theme (light/dark), one of the modules App starts. It holds the launcher's
 * configuration observer, which has no holder in the first commit (LauncherActivity injects it).
 */
object ThemeModule {
    fun createModule(): Module = module {
        single<ConfigurationObserver> { ConfigurationObserverImpl() }
    }
}
