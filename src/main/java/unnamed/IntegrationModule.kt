package unnamed

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.appsflyer.AppsFlyerAnalyticsFacade
import org.nordatra.appsflyer.AppsFlyerAnalyticsFacadeImpl
import org.nordatra.marketingAnalytics.MarketingAnalyticsModule

/**
 * Definitions for outside services, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/IntercomModule.kt, org/nordatra/yandex/YandexModuleCreateBlock.kt, marketingAnalytics/MarketingAnalyticsModule.kt, appsflyerHandler/AppsFlyerConversionModule.kt.
 * Copied from IntercomModule.kt: Intercom's push handling (ProfileRepository as TokenDataHandler).
 * MarketingAnalyticsModule's modules are included whole (MarketingAnalytics over the AppsFlyer, Facebook,
 * Firebase and Yandex facades, YandexModuleCreateBlock's among them). No holder binds the AppsFlyer facade
 * as the consent request's AnalyticsTracker5: here.
 */
object IntegrationModule {
    fun createModule(): Module = module {
        includes(MarketingAnalyticsModule.create())
        factory { ProfileRepository(get()) } bind TokenDataHandler::class
        single<AnalyticsTracker5> { get<AppsFlyerAnalyticsFacade>() as AppsFlyerAnalyticsFacadeImpl }
    }
}
