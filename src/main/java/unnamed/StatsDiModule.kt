@file:JvmName("StatsDiModule")

package unnamed

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

fun createModule(): Module = module {
    viewModelOf(::CoppaConfirmationViewModel)
    viewModelOf(::CoppaEmailViewModel)
    viewModelOf(::CoppaHelpViewModel)

    // One shared CoppaNavigator instance is also what gets injected wherever a Navigator is
    // requested.
    singleOf(::CoppaNavigator) { bind<Navigator>() }

    // The base URL goes in as a lambda, so the current ApiKeyStore value is read rather than one
    // fixed string.
    factory<CoppaStarter> {
        get<RetrofitProvider>().createService(
            CoppaStarter::class.java,
            { get<ApiKeyStore>().baseUrl() },
            SerializerType.Kotlin
        )
    }

    factoryOf(::CoppaRepository)
    factoryOf(::Analytics)
    factoryOf(::CoppaLocalDataStore)
}
