/*
 * Builds the Koin module that wires the signal feature: the Retrofit SignalApi, preferences,
 * repository, analytics, presenter, interactor, router and view models. Most definitions are
 * singles shared for the container's lifetime. The presenter and OnboardingMapper are factories,
 * made anew on each request, and the two view models are lifecycle-scoped. Each get() must find a
 * matching definition in a loaded module.
 */
package org.nordatra.signal.parent

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import unnamed.ChildInfoProvider
import unnamed.NetworkChecker
import unnamed.OnboardingMapper
import unnamed.SignalAnalyticsFacade
import unnamed.SignalChildInfoProviderImpl
import unnamed.SignalInternalInteractor
import unnamed.SignalInternalInteractorImpl
import unnamed.SignalMainViewModel
import unnamed.SignalOnboardingUnlimFreeViewModel
import unnamed.SignalRouterImpl
import unnamed.SignalStarter

object SignalModule {

    fun create(): Module = module {
        single {
            // The base URL goes in as a lambda rather than a string, which leaves it to
            // createAdapter when getApiUrl is read.
            get<FmkApiAdapterFactory>().createAdapter(
                SignalApi::class.java,
                { get<UrlsProvider>().getApiUrl() }
            )
        }

        // Two distinct SignalPreferences types are registered, one from this package and one from
        // unnamed. Each get() picks between them by the type its constructor requires.
        single { SignalPreferences(get()) }
        single { unnamed.SignalPreferences(get()) }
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

        // The signal screen (signal/parent/internal): its interactor over SignalRepository, the child's
        // avatar and ring mode, analytics, the router the menu's signal entry opens it through, and the
        // screen's and onboarding's view models.
        single {
            // NetworkChecker.DEVICE is the only argument here that is not resolved from the
            // container.
            SignalInternalInteractorImpl(
                get(), get(), get(), NetworkChecker.DEVICE, get(), get(), get(), get(), androidContext(), get()
            )
        } bind SignalInternalInteractor::class
        single<ChildInfoProvider> { SignalChildInfoProviderImpl(get(), get()) }
        single { SignalAnalyticsFacade(get(), get(), get(), get(), get()) }
        // bind also registers this single under SignalStarter, so both types resolve to the same
        // instance.
        single { SignalRouterImpl(get(), get(), get(), get(), get(), get(), get(), get()) } bind SignalStarter::class
        factory { OnboardingMapper() }
        viewModel { SignalMainViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel { SignalOnboardingUnlimFreeViewModel(get(), get(), get(), get(), get()) }
    }
}
