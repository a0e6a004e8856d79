package org.nordatra.firebase

import org.koin.core.module.Module
import org.koin.dsl.module
import unnamed.FirebaseAnalyticsWrapper

object FirebaseModule {
    fun create(): Module = module {
        single<FirebaseAnalyticsFacade> { FirebaseAnalyticsWrapper() }
    }
}
