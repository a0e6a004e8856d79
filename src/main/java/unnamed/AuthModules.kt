package unnamed

import org.nordatra.app.newarch.screen.authentication.approvemail.ApproveMailViewModel
import org.nordatra.app.newarch.screen.authentication.inputcode.InputCodeViewModel
import org.nordatra.app.newarch.screen.authentication.inputmail.InputMailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Koin module for auth features of app
 */
object AuthModules {
    /**
     * Creates a module with all necessary dependencies for auth feature of the app
     */
    fun createModule() = module {
        // Object injections
        factoryOf(::AuthenticationExperimentNavigator) { bind<ExperimentNavigator>() }
        // One shared instance is bound to both AuthRepository and AuthDataProvider, so either
        // lookup returns the same object.
        singleOf(::AuthRepository) { bind<AuthDataProvider>() }
        // A single TimerProvider is shared by all three view models below.
        single<TimerProvider> { TimerProviderImpl() }

        // View models
        viewModel { (mail: String, args: AuthNavigationParams) ->
            InputCodeViewModel(
                navigationParams = args,
                timerProvider = get(),
                mail = mail,
                authenticationInteractor = get(),
                uidProvider = get(),
                childrenInteractor = get(),
                recordingController = get(),
                resourcesProvider = get(),
                analyticsTracker = get(),
                preferences = get(),
                authRepository = get(),
                experimentSettings = get()
            )
        }

        // Parameters are destructured by position, so callers must pass the navigation params
        // first and the Boolean second. This is the reverse of the mail-first order used by the
        // other two view models.
        viewModel { (args: AuthNavigationParams, fromScreen: Boolean) ->
            InputMailViewModel(
                navigationParams = args,
                isPremiumChild = fromScreen,
                appConfig = get(),
                authInteractor = get(),
                userProvider = get(),
                uidProvider = get(),
                timerProvider = get(),
                resourcesProvider = get(),
                analyticsTracker = get(),
                prefs = get(),
                authRepository = get(),
                sharedPrefs = get()
            )
        }

        // Same parameter order as InputCodeViewModel: mail first, then navigation params.
        viewModel { (mail: String, args: AuthNavigationParams) ->
            ApproveMailViewModel(
                navigationParams = args,
                mail = mail,
                timerProvider = get(),
                userProvider = get(),
                authInteractor = get(),
                resources = get(),
                repository = get(),
                uidProvider = get()
            )
        }
    }
}
