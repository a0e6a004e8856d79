package org.nordatra.facebook

import org.koin.core.module.Module
import org.koin.dsl.module

object FacebookModule {
    fun create(): Module = module {
        single<FacebookAnalyticsFacade> { FacebookAnalyticsFacadeImpl() }
    }
}
