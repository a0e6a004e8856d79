package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for push messaging, one of the modules App starts. Their holders join here as they come
 * into the build: pushes/RuStorePushesModule.kt.
 */
object MessagingModule {
    fun createModule(): Module = module { }
}
