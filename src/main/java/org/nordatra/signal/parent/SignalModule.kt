package org.nordatra.signal.parent

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider
import org.koin.core.module.Module
import org.koin.dsl.module

object SignalModule {

    fun create(): Module = module {
        // The base URL is passed as a lambda, not read here when the singleton is built.
        single {
            get<FmkApiAdapterFactory>().createAdapter(
                SignalApi::class.java,
                { get<UrlsProvider>().getApiUrl() }
            )
        }

        // These singletons are shared by every presenter the factory below creates.
        single { SignalPreferences(get()) }
        single { SignalRepository(get()) }
        single { SignalAnalytics(get()) }
        // The child id is passed as the first definition parameter
        factory { (childKey: String) ->
            SignalParentPresenter(
                childKey,
                get<BasePresenterDependency>(),
                get(),
                get(),
                get(),
                get()
            )
        }
    }
}
