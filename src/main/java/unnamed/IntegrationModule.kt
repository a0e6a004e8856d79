package unnamed

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.appsflyer.AppsFlyerAnalyticsFacade
import org.nordatra.appsflyer.AppsFlyerAnalyticsFacadeImpl
import org.nordatra.marketingAnalytics.MarketingAnalyticsModule
import org.koin.android.ext.koin.androidContext
import org.nordatra.analytics.domain.VendorAnalytics
import org.nordatra.app.utils.ADIDManager
import org.nordatra.referrer.InstallReferrer
import org.nordatra.vendoranalytics.VendorAnalyticsStandIn

/**
 * Definitions for outside services, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/IntercomModule.kt, org/nordatra/yandex/YandexModuleCreateBlock.kt, marketingAnalytics/MarketingAnalyticsModule.kt, appsflyerHandler/AppsFlyerConversionModule.kt.
 * IntercomModule's are included whole (the chat's starter, Intercom's push handling as TokenDataHandler).
 * MarketingAnalyticsModule's modules are included whole (MarketingAnalytics over the AppsFlyer, Facebook,
 * Firebase and Yandex facades, YandexModuleCreateBlock's among them). No holder binds the AppsFlyer facade
 * as the consent request's AnalyticsTracker5: here. The static analytics' (app/analytics/Analytics.java) advertising
 * ids, install referrer and vendor analytics (its SDK is not served: a stand-in), which no holder defines: here.
 */
object IntegrationModule {
    fun createModule(): Module = module {
        includes(MarketingAnalyticsModule.create())
        includes(createIntercomModule())
        single<AnalyticsTracker5> { get<AppsFlyerAnalyticsFacade>() as AppsFlyerAnalyticsFacadeImpl }
        single { ADIDManager(get()) }
        single { InstallReferrer(androidContext()) }
        single<VendorAnalytics> { VendorAnalyticsStandIn() }
    }
}
