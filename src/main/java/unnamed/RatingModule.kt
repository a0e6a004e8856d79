package unnamed

import org.nordatra.app.utils.rate.app.google.RateAppPlayModule
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for app rating, one of the modules App starts: the store's rater
 * (utils/rate/app/google/RateAppPlayModule.kt).
 */
object RatingModule {
    fun createModule(): Module = module { includes(RateAppPlayModule.create()) }
}
