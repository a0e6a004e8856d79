package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for app-side stubs of shared features, one of the modules App starts. Their holders join here as they come
 * into the build: koin/module/StubsModule.kt (22 bindings incl. LauncherIntentProvider).
 */
object CommonModule {
    fun createModule(): Module = module { }
}
