package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for app rating, one of the modules App starts. Their holders join here as they come
 * into the build: utils/rate/app/google/RateAppPlayModule.kt.
 */
object RatingModule {
    fun createModule(): Module = module { }
}
