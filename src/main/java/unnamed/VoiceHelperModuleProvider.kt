/*
 * Koin module for the voice helper, with singletons for the repository and interactor, and a new
 * presenter and view model on every request.
 */
package unnamed

import org.nordatra.app.newarch.screen.voicehelper.presentation.VoiceHelperPresenter
import org.koin.dsl.module

object VoiceHelperModuleProvider {
    fun voiceHelperModule() = module {
        single<VoiceHelperDataSource> {
            // The API key is passed as a lambda, so ApiKeyStore is looked up when createService
            // calls it.
            VoiceHelperRepository(
                get<RetrofitProvider>().createService(
                    VoiceHelperApi::class.java,
                    { get<ApiKeyStore>().apiKey() }
                )
            )
        }
        single { VoiceHelperInteractor(get(), get()) }
        factory {
            VoiceHelperPresenter(
                interactor = get(),
                voiceHelperSettingsInteractor = get(),
                resolveTextUseCase = get(),
                pushesManager = get()
            )
        }
        factory { VoiceHelperSettingsViewModel(get()) }
    }
}
