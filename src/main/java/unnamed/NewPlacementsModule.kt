/*
 * Registers, in one Koin module, the view models for the new-placements and first-session screens,
 * plus the router, interactor, trackers and factories that they resolve through get(). Each get()
 * is resolved by its parameter's declared type when the definition is instantiated, not when the
 * module is built. viewModel entries are scoped to their owner, factory entries are rebuilt on
 * every request, and single entries are shared across the Koin context.
 */
package unnamed

import kotlinx.serialization.json.Json
import org.nordatra.support.newplacements.internal.NewPlacementsFragmentFactory
import org.nordatra.support.newplacements.internal.screens.benefits.NewPlacementsBenefitsViewModel
import org.nordatra.support.newplacements.internal.screens.goodparent.GoodParentViewModel
import org.nordatra.support.newplacements.internal.screens.maps.PreBuyComparisonViewModel
import org.nordatra.support.newplacements.internal.screens.v4.benefits.NewPlacementsV4BenefitsViewModel
import org.nordatra.support.newplacements.internal.screens.v4.scan.NewPlacementsV4ScanViewModel
import org.nordatra.support.newplacements.internal.screens.v4.slider.NewPlacementsV4SliderViewModel
import org.nordatra.support.newplacements.internal.screens.v4.statistics.NewPlacementsV4StatisticsViewModel
import org.nordatra.support.newplacements.internal.screens.v4.statistics.StatisticsMapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Each call returns a new Module instance, so it should be loaded into Koin once.
 */
fun newPlacementsModule() = module {
    // Inside a viewModel block, savedStateHandle = get() receives the owning screen's
    // SavedStateHandle from Koin.
    viewModel {
        GoodParentViewModel(
            savedStateHandle = get(),
            childSlide = get(),
            childFirstSessionStore = get(),
            analyticsTracker = get(),
            router = get(),
            flagState = get(),
        )
    }
    viewModel {
        NewPlacementsBenefitsViewModel(
            savedStateHandle = get(),
            appConfig = get(),
            parameters = get(),
            firstSessionInteractor = get(),
            tracker = get(),
            flagState = get(),
            buildConfigProvider = get(),
        )
    }
    viewModel {
        PreBuyComparisonViewModel(
            savedStateHandle = get(),
            config = get(),
            parameters = get(),
            firstSessionInteractor = get(),
            tracker = get(),
            router = get(),
        )
    }

    viewModel {
        NewPlacementsV4SliderViewModel(
            savedStateHandle = get(),
            parameters = get(),
            firstSessionInteractor = get(),
            router = get(),
            resourcesProvider = get(),
            interactor = get(),
            analytics = get(),
        )
    }
    // Unlike its sibling view models, the scan view model takes no SavedStateHandle.
    viewModel {
        NewPlacementsV4ScanViewModel(
            parameters = get(),
            firstSessionInteractor = get(),
            router = get(),
            analytics = get(),
        )
    }

    viewModel {
        NewPlacementsV4StatisticsViewModel(
            savedStateHandle = get(),
            parameters = get(),
            firstSessionInteractor = get(),
            router = get(),
            mapper = get(),
            interactor = get(),
            analytics = get()
        )
    }

    // As a factory, this gives every requester a fresh mapper, including each new statistics view
    // model.
    factory {
        StatisticsMapper(
            resourcesProvider = get(),
            buildConfigProvider = get(),
        )
    }

    viewModel {
        NewPlacementsV4BenefitsViewModel(
            savedStateHandle = get(),
            parameters = get(),
            firstSessionInteractor = get(),
            router = get(),
            appConfig = get(),
            analytics = get(),
        )
    }

    // A single PlacementsRouter is shared by everything in the Koin context that asks for this
    // type.
    single { PlacementsRouter(navigatorHolder = get()) }
    // NewPlacementsChecker is ExperimentsModule's; PlacementsRouterApi and NewPlacementsGlobalChecker stand nowhere.
    // Factory: each view model gets its own tracker, but every tracker reads the single shared
    // DurationSelector.
    factory { PreBuyStatsTracker(tracker = get(), interactor = get()) }
    // binds registers this same instance under ChildActionListener and DurationSelector as well,
    // so a request for any of the three types returns one object. The json argument passes the
    // default Json configuration.
    single { NewPlacementsInteractorImpl(preferences = get(), appsUsagesLoader = get(), json = Json) } binds arrayOf(ChildActionListener::class, DurationSelector::class)
    // The three positional get() calls are resolved in constructor order, and consumers must ask
    // for ScreenTimeApi because the definition is typed to the interface.
    single<ScreenTimeApi> { ScreenTimeApiImpl(get(), get(), get()) }
    // The first session's slides, for its screen; the slides' view models read and set the session's step.
    single<ChildFragmentFactory> { NewPlacementsFragmentFactory() }
    // As a factory, each GoodParentViewModel gets its own ChildFirstSessionStore.
    factory { ChildFirstSessionStore(get()) }
}
