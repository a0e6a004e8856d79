package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.analytics.HackMarketingCampaignPushHandler

/**
 * Definitions for push messaging, one of the modules App starts. Their holders join here as they come
 * into the build: pushes/RuStorePushesModule.kt. In the build: the marketing campaigns' push handler ("HP"
 * pushes: their event goes to analytics), the "PN" push handler (a notification that opens the child's map), the
 * location widget's (each push asks the widget for an update), the "PS" places push handler (a notification of the
 * child's stop place, in the places group) and the family's "TAR" processor (an approved child's waiting parent opens
 * the approve screen), added to the push distributor when the app starts.
 */
object MessagingModule {
    fun createModule(): Module = module {
        single(createdAtStart = true) { HackMarketingCampaignPushHandler(get(), get()).apply { start() } }
        single(createdAtStart = true) {
            PushNotificationHandler(get(), get(), androidContext(), get(), get(), CoroutineScope(Dispatchers.Main), get()).apply { start() }
        }
        single(createdAtStart = true) { WidgetPushHandler(get(), CoroutineScope(Dispatchers.Main), get()).apply { start() } }
        single(createdAtStart = true) {
            PlacesPushHandler(get(), get(), get(), androidContext(), get(), NotificationGroupSummaryPoster(androidContext()), get()).apply { start() }
        }
        single(createdAtStart = true) { FamilyPushProcessor(get(), get(), get(), get()).apply { start() } }
    }
}
