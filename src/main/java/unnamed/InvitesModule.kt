package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for invites, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/SharingModule.kt, unnamed/ParentsModule.kt, unnamed/RealtimeModule.kt.
 */
object InvitesModule {
    fun createModule(): Module = module {
        includes(realtimeModule())
    }
}
