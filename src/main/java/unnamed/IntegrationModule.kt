package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import org.nordatra.appsflyer.AppsFlyerAnalyticsFacade
import org.nordatra.appsflyer.AppsFlyerAnalyticsFacadeImpl
import org.nordatra.appsflyer.AppsFlyerPrefs

/**
 * Definitions for outside services, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/IntercomModule.kt, org/nordatra/yandex/YandexModuleCreateBlock.kt, marketingAnalytics/MarketingAnalyticsModule.kt, appsflyerHandler/AppsFlyerConversionModule.kt.
 * Copied from IntercomModule.kt: Intercom's push handling (ProfileRepository as TokenDataHandler).
 * No holder defines the AppsFlyer and Firebase analytics facades that the consent request reports to;
 * they are defined here.
 */
object IntegrationModule {
    fun createModule(): Module = module {
        factory { ProfileRepository(get()) } bind TokenDataHandler::class
        single { AppsFlyerAnalyticsFacadeImpl(androidContext(), get(), get(), AppsFlyerPrefs(get())) } binds
            arrayOf(AppsFlyerAnalyticsFacade::class, AnalyticsTracker5::class)
        single<AnalyticsGateway> { FirebaseAnalyticsWrapper() }
    }
}
