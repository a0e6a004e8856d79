/*
 * Koin module for the parent geo feature, declaring a shared connection-offer policy and the
 * running-screen view model. Every constructor argument is resolved with get().
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

fun parentGeoModule(): Module = module {
    // Declared with single, so every injection shares one policy instance.
    single<FullConnectionOfferPolicy> {
        FullConnectionOfferPolicy(
            observeChildUc = get(),
            prefs = get(),
            offersProvider = get(),
        )
    }

    // Declared with viewModel, so Koin creates it for each view model owner, and the policy it
    // receives is the single instance above.
    viewModel<PingoRunningViewModel> {
        PingoRunningViewModel(
            analyticsTracker = get(),
            setupStateStore = get(),
            permissionsInteractor = get(),
            locationsProvider = get(),
            childRepository = get(),
            childrenInteractor = get(),
            appConfig = get(),
            connectionPolicy = get(),
            firstSessionStore = get(),
            navigatorHolder = get(),
            resourcesProvider = get(),
            navigationRouter = get(),
            coppaStarter = get(),
        )
    }
}
