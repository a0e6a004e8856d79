@file:JvmName("StatsDiModule")

package unnamed

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import org.nordatra.urls.domain.UrlsProvider

fun createModule(): Module = module {
    viewModelOf(::CoppaConfirmationViewModel)
    viewModelOf(::CoppaEmailViewModel)
    viewModelOf(::CoppaHelpViewModel)

    // One shared CoppaNavigator instance is also what gets injected wherever a ChildOpenGate is
    // requested.
    singleOf(::CoppaNavigator) { bind<ChildOpenGate>() }

    // The base URL goes in as a lambda, so the current UrlsProvider value is read rather than one
    // fixed string.
    factory<CoppaApi> {
        get<RetrofitProvider>().createService(
            CoppaApi::class.java,
            { get<UrlsProvider>().getApiUrl() },
            ConverterType.Kotlin
        )
    }

    factoryOf(::CoppaRepository)
    factoryOf(::Analytics)
    factoryOf(::CoppaLocalDataStore)
}
