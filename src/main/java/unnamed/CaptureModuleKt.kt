/*
 * Builds a Koin module for the connection screens. The navigator and the connection checker are
 * single shared instances. The analytics facade is made anew on each request. Three view models go
 * through viewModel, so Koin keeps each one with its owning screen. Every constructor argument
 * comes from get(), so each dependency must be registered in some loaded module, or resolution
 * fails when the object is first injected.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

fun createCaptureModule() =
    module {

        // One shared instance, which resolves both as ConnectionNavigator and as
        // ContainerPresenter.
        single {
            ConnectionNavigator(
                shareDialogLauncher = get(),
                supportStarter = get(),
                errorScreenNavigator = get()
            )
        } bind ContainerPresenter::class

        // The bind lets consumers ask for ConnectionChecker and receive this singleton.
        single {
            NewFlowConnectionChecker(
                offersProvider = get()
            )
        } bind ConnectionChecker::class

        // factory builds a new AnalyticsFacade on every get().
        factory {
            AnalyticsFacade(
                analyticsTracker = get()
            )
        }

        viewModel {
            ConnectionRootViewModel(
                context = get(),
                userProvider = get(),
                authInteractor = get(),
                getAttachCodeInteractor = get(),
                navigator = get(),
                clipboardRepository = get(),
                analytics = get(),
                resources = get(),
                appConfig = get(),
                checker = get(),
                lifecycle = get(),
                buildConfigProvider = get()
            )
        }

        viewModel {
            ConnectionQrViewModel(
                requestUuid = get(),
                clipboardRepository = get(),
                analytics = get(),
                navigator = get(),
                connectionRouter = get(),
                appConfig = get(),
                lifecycle = get(),
                buildConfigProvider = get()
            )
        }

        viewModel {
            ConnectionCodeViewModel(
                requestUuid = get(),
                clipboardRepository = get(),
                analytics = get(),
                navigator = get(),
                lifecycle = get()
            )
        }
    }
