package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for web screens, one of the modules App starts: the web page screen
 * (WebViewFragment), its starter, its view model and the router and lookups the model calls.
 */
object WebModule {
    fun createModule(): Module = module {
        single<WebViewStarter> { WebViewPaymentNavigator(get()) }
        single { UrlParamsBuilder(get(), get(), get(), get(), get()) }
        single { FragmentRouteMapper(get()) }
        single { WebViewInteractor(get()) }
        single<UrlHandler> { ShopConfigJsonBuilder(get(), get(), get(), get(), get(), get(), get(), get()) }
        single<ScreenNavigator2> { ScreenRouter2(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel { params ->
            WebViewViewModel(
                params.get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(),
            )
        }
    }
}
