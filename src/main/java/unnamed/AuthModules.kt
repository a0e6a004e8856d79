package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.app.App
import org.nordatra.app.newarch.screen.authentication.approvemail.ApproveMailViewModel
import org.nordatra.app.newarch.screen.authentication.inputcode.InputCodeViewModel
import org.nordatra.app.newarch.screen.authentication.inputmail.InputMailFragment
import org.nordatra.app.newarch.screen.authentication.inputmail.InputMailViewModel
import org.nordatra.base.navigation.Screen
import org.nordatra.urls.domain.UrlsProvider

/**
 * Koin module for auth features of app
 */
object AuthModules {
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Creates a module with all necessary dependencies for auth feature of the app
     */
    fun createModule() = module {
        // Object injections. One navigator: the callbacks a screen hands to it (licence accepted,
        // account restored) are run by the sign-in screens' view models, which get the same one.
        single { AuthenticationExperimentNavigator(get()) } bind AccountRestorer::class
        // Screen 83: the sign-in of a parent who has an account (the e-mail screen's onboarding mode for a registered
        // user), which the Pingo onboarding's sign-in button opens.
        single(named("screen:83")) { Screen(83) { InputMailFragment.newInstance(NavigationParams.REGISTERED, canGoBack = true) } }
        // A single timer is shared by all three view models below.
        single<PeriodicTimer> { TimerProviderImpl() }

        // The sign-in interactor and its repository, with what they take: the user API from the
        // RetrofitProvider, the stored account and the per-request parameters.
        single<UserApi> {
            get<RetrofitProvider>().createService(UserApi::class.java, { get<UrlsProvider>().getApiUrl() }, ConverterType.Kotlin)
        }
        single { UserStorage(get(), json, get()) } bind UserAttributes2::class
        single<SuspendableAction> { AppDataCleaner(get()) }
        // The legacy UserManager follows the signed-in account.
        single<UserSwitchHandler> { AuthenticationSynchronousHooks(listOf(LegacyUserSwitchHandler(get()))) }
        single<LegacyUserProvider> {
            object : LegacyUserProvider {
                override val flow = MutableSharedFlow<JsonObject>()
            }
        }
        single<AuthenticationDependencies> { AuthenticationDependenciesImpl { App.getUid() } }
        single<PaymentApi3> {
            AuthenticationRepositoryImpl(get(), get(), get(), get(), androidContext(), json, get(), get())
        }
        single<AuthenticationInteractor> {
            AuthenticationInteractorImpl(get(), get(), get(), CoroutineScope(SupervisorJob() + Dispatchers.IO))
        }

        // View models
        viewModel { (mail: String, args: NavigationParams) ->
            InputCodeViewModel(args, get(), mail, get(), get(), get(), get(), get(), get(), get(), get(), get())
        }

        viewModel { (args: NavigationParams, canGoBack: Boolean) ->
            InputMailViewModel(args, canGoBack, get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        }

        // Same parameter order as InputCodeViewModel: mail first, then navigation params.
        viewModel { (mail: String, args: NavigationParams) ->
            ApproveMailViewModel(args, mail, get(), get(), get(), get(), get(), get())
        }
    }
}
