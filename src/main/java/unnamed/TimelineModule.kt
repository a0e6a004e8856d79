package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for the timeline, one of the modules App starts. Their holders join here as they come
 * into the build: org/nordatra/routes/RoutesModule.kt.
 */
object TimelineModule {
    fun createModule(): Module = module { }
}
