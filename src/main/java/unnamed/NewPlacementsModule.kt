package unnamed

import org.nordatra.support.newplacements.internal.screens.benefits.BenefitsViewModel
import org.nordatra.support.newplacements.internal.screens.goodparent.GoodParentViewModel
import org.nordatra.support.newplacements.internal.screens.maps.PreBuyComparisonViewModel
import org.nordatra.support.newplacements.internal.screens.v4.benefits.NewPlacementsV4BenefitsViewModel
import org.nordatra.support.newplacements.internal.screens.v4.scan.NewPlacementsV4ScanViewModel
import org.nordatra.support.newplacements.internal.screens.v4.slider.NewPlacementsV4SliderViewModel
import org.nordatra.support.newplacements.internal.screens.v4.statistics.NewPlacementsV4StatisticsViewModel
import org.nordatra.support.newplacements.internal.screens.v4.statistics.StatisticsMapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.createdAtStart
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.bind
import org.koin.dsl.module

fun newPlacementsModule() = module {
    // get() for savedStateHandle resolves the owning screen's SavedStateHandle, which only
    // viewModel definitions supply.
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
        BenefitsViewModel(
            savedStateHandle = get(),
            appConfig = get(),
            childSlide = get(),
            childFirstSessionStore = get(),
            analyticsTracker = get(),
            router = get(),
            experiment = get(),
            flagState = get(),
            buildConfigProvider = get(),
        )
    }
    viewModel {
        PreBuyComparisonViewModel(
            savedStateHandle = get(),
            appConfig = get(),
            childSlide = get(),
            childFirstSessionStore = get(),
            analyticsTracker = get(),
            router = get(),
        )
    }
    viewModel {
        NewPlacementsV4SliderViewModel(
            savedStateHandle = get(),
            childSlide = get(),
            childFirstSessionStore = get(),
            router = get(),
            resourcesProvider = get(),
            durationSelector = get(),
            preBuyStatsTracker = get(),
        )
    }
    viewModel {
        NewPlacementsV4ScanViewModel(
            childSlide = get(),
            childFirstSessionStore = get(),
            router = get(),
            preBuyStatsTracker = get(),
        )
    }

    viewModel {
        NewPlacementsV4StatisticsViewModel(
            savedStateHandle = get(),
            childSlide = get(),
            childFirstSessionStore = get(),
            router = get(),
            statisticsMapper = get(),
            durationSelector = get(),
            preBuyStatsTracker = get()
        )
    }

    // A new mapper is built for each injection; nothing is shared between statistics screens.
    factory {
        StatisticsMapper(
            resourcesProvider = get(),
            buildConfigProvider = get(),
        )
    }

    viewModel {
        NewPlacementsV4BenefitsViewModel(
            savedStateHandle = get(),
            childSlide = get(),
            childFirstSessionStore = get(),
            router = get(),
            appConfig = get(),
            preBuyStatsTracker = get(),
        )
    }

    // get<PlacementsRouterApi>() returns this same router instance.
    single { PlacementsRouter(navigatorHolder = get()) } bind PlacementsRouterApi::class
    // Built eagerly when Koin starts, so offersProvider and childSettingsGate must already be
    // resolvable at startup or startup fails.
    single { NewPlacementsGlobalChecker(offersProvider = get(), childSettingsGate = get()) } withOptions { createdAtStart() }
    // Eager like the global checker, with the same startup requirement on its dependencies.
    single { NewPlacementsChecker(offersProvider = get(), childSettingsGate = get()) } withOptions { createdAtStart() }
    // Factory: each view model gets its own tracker, but every tracker reads the single shared
    // DurationSelector.
    factory { PreBuyStatsTracker(analyticsTracker = get(), durationSelector = get()) }
    // One instance serves both ChildActionListener and DurationSelector, so the duration picked on
    // the V4 screens is the same state that child-action handling sees.
    single { NewPlacementsInteractorImpl(sp = get(), screenTimeApi = get(), json = get()) } bind ChildActionListener::class bind DurationSelector::class
}
