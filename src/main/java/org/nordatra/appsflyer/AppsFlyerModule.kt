package org.nordatra.appsflyer

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

object AppsFlyerModule {
    fun create(): Module = module {
        single { AppsFlyerPrefs(get()) }
        single<AppsFlyerAnalyticsFacade> { AppsFlyerAnalyticsFacadeImpl(androidContext(), get(), get(), get()) }
    }
}
