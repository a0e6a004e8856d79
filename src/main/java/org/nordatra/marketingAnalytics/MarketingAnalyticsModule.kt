/*
 * Builds the Koin modules for marketing analytics: one binds the two public interfaces to internal
 * implementations, joined by four vendor modules in one list.
 */
package org.nordatra.marketingAnalytics

import org.nordatra.appsflyer.AppsFlyerModule
import org.nordatra.facebook.FacebookModule
import org.nordatra.firebase.FirebaseModule
import org.nordatra.marketingAnalytics.internal.AppsFlyerIdProviderImpl
import org.nordatra.marketingAnalytics.internal.MarketingAnalyticsImpl
import org.nordatra.yandex.YandexModule
import org.koin.core.module.Module
import org.koin.dsl.module

object MarketingAnalyticsModule {
    fun create(): List<Module> = listOf(
        module(createdAtStart = false) {
            // Koin resolves each get() by parameter type from the loaded modules, creating the
            // singleton only when first requested because createdAtStart is false.
            single<MarketingAnalytics> { MarketingAnalyticsImpl(get(), get(), get(), get(), get()) }
            single<AppsFlyerIdProvider> { AppsFlyerIdProviderImpl(get()) }
        },
        AppsFlyerModule.create(),
        FacebookModule.create(),
        FirebaseModule.create(),
        YandexModule.create(),
    )
}
