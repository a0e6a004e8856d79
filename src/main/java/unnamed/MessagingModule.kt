package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.analytics.HackMarketingCampaignPushHandler

/**
 * Definitions for push messaging, one of the modules App starts. Their holders join here as they come
 * into the build: pushes/RuStorePushesModule.kt. In the build: the marketing campaigns' push handler ("HP"
 * pushes: their event goes to analytics), added to the push distributor when the app starts.
 */
object MessagingModule {
    fun createModule(): Module = module {
        single(createdAtStart = true) { HackMarketingCampaignPushHandler(get(), get()).apply { start() } }
    }
}
