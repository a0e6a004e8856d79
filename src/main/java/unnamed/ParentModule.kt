package unnamed

import android.content.Context
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.withOptions
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import org.nordatra.app.activityes.childrenList.childrenListModule
import org.nordatra.app.newarch.screen.setchild.FirstSessionChildSetupPreferences
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for the parent map screen, one of the modules App starts: the parent screen's presenter. Their holders join here as they come
 * into the build: activityes/parent/ParentModule.kt (parentModule), activityes/childrenList/ChildrenListModule.kt
 * (childrenListModule, in).
 */
object ParentModule {
    fun createModule(): Module = module {
        includes(childrenListModule)

        // The parent screen's presenter (oldui ParentActivity resolves it as a view model with its
        // launch parameters).
        viewModel { (parameters: ParentLaunchParams) ->
            ParentPresenter(
                get(), parameters,
                get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get()
            )
        }
        // The parent screen's host (BaseParentActivity): what lies over it in the foreground, the
        // end of the user's session and its navigator's lifecycle.
        single<OverlayTracker> { NavigatorOverlayTracker(get()) }
        single<DialogTracker> { ForegroundDialogsTracker(get(), loaders = false) }
        single<ProgressTracker> { ForegroundDialogsTracker(get(), loaders = true) }
        single<FarewellSessionObserver> { UserSessionEndObserver(get()) }
        single<LifecycleNavigator> { HostLifecycleNavigator(get()) }
        // The bottom bar's visibility, and the signal that closes an open paywall as dismissed.
        single<NavBarVisibilitySource> { NavBarVisibility() }
        single<Refreshable> { PaywallDismissObserver() }
        // One for the graph: the map screen signals it once ready, the presenter awaits it.
        single<SignalWaiter>(definition = SignalWaiterProvider)
        // The family's free app through an operator contract, asked once the family has a phone
        // child (the parent screen starts it).
        single<AllInclusiveApi> {
            get<FmkApiAdapterFactory>().createAdapter(AllInclusiveApi::class.java, { get<UrlsProvider>().getApiUrl() }, Serializer.Jackson)
        }
        single { OffersExperimentGate(get(), get()) }
        // The new parents waiting for the family's approval (the screen's start approves one for its child).
        single<ParentChildTieApi> {
            get<FmkApiAdapterFactory>().createAdapter(ParentChildTieApi::class.java, { get<UrlsProvider>().getApiUrl() })
        }
        single<ConnectionsSource> { UnapprovedConnections(get()) }
        // The presenter's offers and gates: the session's paywall offer,
        // the MTS Junior parent, the sound-around involvement's connection, the hard paywall
        // after the trial's days (TrialOffers, over network time: SntpTimeProvider over the SNTP
        // client, and the build's flags) and the promotions' countdowns.
        single { PaywallOfferProvider() }
        single<Pausable> { get<PaywallOfferProvider>() }
        single<MtsDataProvider> { MtsJuniorDataProvider(get()) }
        single<Connector> { SoundAroundConnector(get()) }
        single(definition = BuildConfigFlagsProvider) withOptions BuildConfigFlagsBinder
        single<TimeSource4> { GoogleNtpTimeSource() }
        single { SntpTimeProvider(get(), get()) } binds arrayOf(TimeMillisProvider::class, TimeSynchronizer::class)
        single<Toggleable3> { TrialOffers(get(), get(), get(), get(), get()) }
        single { PromoCountdowns(get()) } binds arrayOf(NotificationStatusSource::class, FirstOfferInteractor::class)
        single { AllInclusiveInteractor(get(), get(), get(), get(), get(), get(), get()) }
        // Each presenter's own scope (BaseParentPresenter creates it under this name) holds the
        // first session's welcome state.
        scope(named("ParentPresenter")) {
            scoped { FirstSessionChildSetupPreferences(get<Context>()) }
        }
    }
}
