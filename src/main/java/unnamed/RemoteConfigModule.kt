package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for remote config, one of the modules App starts. Their holders join here as they come
 * into the build: org/nordatra/app/RemoteConfigFireBaseImpl.kt.
 */
object RemoteConfigModule {
    fun createModule(): Module = module { }
}
