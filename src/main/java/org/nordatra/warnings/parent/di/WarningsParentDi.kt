/*
 * Builds the Koin module for the parent-side warnings feature: the starter, view models, numbered
 * dialog screens, per-warning presenters and the data and domain singletons. Koin resolves
 * definitions when they are requested, not in declaration order, so a definition may depend on one
 * declared below it. Presenters come from factories and receive the warning and child id from the
 * caller. Each presenter draws on singletons shared across the module: the API adapter, the local
 * data source, the repository, the analytics facade and one interactor instance.
 */
package org.nordatra.warnings.parent.di

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider
import org.nordatra.warnings.parent.api.WarningsAnalytics
import org.nordatra.warnings.parent.api.WarningsInteractor
import org.nordatra.warnings.parent.api.WarningsStarter
import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.data.AnalyticsFacade
import org.nordatra.warnings.parent.data.WarningRepositoryImpl
import unnamed.WarningsApi
import org.nordatra.warnings.parent.data.WarningsLocalDataSource
import org.nordatra.warnings.parent.domain.WarningRepository
import org.nordatra.warnings.parent.domain.WarningsInteractorImpl
import org.nordatra.warnings.parent.domain.WarningsInternalInteractor
import org.nordatra.warnings.parent.starter.WarningsStarterImpl
import org.nordatra.warnings.parent.ui.instructions.SetupChildInstructionsPresenter
import org.nordatra.warnings.parent.ui.nocoord.NoCoordPresenter
import org.nordatra.warnings.parent.ui.simpleRed.SimpleRedWarningPresenter
import org.nordatra.warnings.parent.ui.simpleYellow.SimpleYellowWarningPresenter
import org.nordatra.warnings.parent.ui.uninstalled.UninstalledPingoPresenter
import org.nordatra.warnings.parent.ui.warningStatus.WarningStatusViewModel
import org.nordatra.warnings.parent.ui.whitelist.WhitelistWarningViewModel
import unnamed.ChildWarningArgs
import unnamed.CommonWarningParams
import unnamed.CommonWarningPresenterImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.nordatra.base.navigation.Screen
import org.nordatra.warnings.parent.ui.instructions.SetupChildInstructionsFragment
import org.nordatra.warnings.parent.ui.nocoord.NoCoordsFragment
import org.nordatra.warnings.parent.ui.simpleRed.SimpleRedWarningFragment
import org.nordatra.warnings.parent.ui.simpleYellow.SimpleYellowWarningFragment
import org.nordatra.warnings.parent.ui.uninstalled.UninstalledPingoFragment
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import unnamed.StatWarningInteractor
import unnamed.StatWarningInteractorImpl

object WarningsParentDi {

    /**
     * Each call returns a new module object; the singletons inside it are created at most once per
     * Koin container that loads the module.
     */
    fun create() = module {

        single<WarningsStarter> { WarningsStarterImpl(navigatorHolder = get()) }

        viewModel { WarningStatusViewModel(get(), get(), get(), get()) }
        // The whitelist warning's sheet over the child's warning it is given.
        viewModel { (args: ChildWarningArgs) -> WhitelistWarningViewModel(args, get(), get(), get(), get(), get()) }

        // The dialogs WarningsStarterImpl opens by number.
        single(named("dialog:13")) { Screen(13, isDialog = true) { SimpleYellowWarningFragment() } }
        single(named("dialog:14")) { Screen(14, isDialog = true) { SimpleRedWarningFragment() } }
        single(named("dialog:15")) { Screen(15, isDialog = true) { UninstalledPingoFragment() } }
        single(named("dialog:16")) { Screen(16, isDialog = true) { SetupChildInstructionsFragment() } }
        single(named("dialog:23")) { Screen(23, isDialog = true) { NoCoordsFragment() } }

        // Factories build a new presenter on every request. Parameters are destructured by
        // position, so the caller must pass parametersOf(warning, childId) in that order or the
        // casts fail.
        factory { (warning: Warning, childId: String) ->
            SimpleRedWarningPresenter(
                dependency = get(),
                warning = warning,
                childId = childId,
                childProvider = get(),
                warningsInteractor = get(parameters = { parametersOf(childId) }),
                analyticsFacade = get(),
                configProvider = get()
            )
        }

        factory { (warning: Warning, childId: String) ->
            SimpleYellowWarningPresenter(
                dependency = get(),
                warning = warning,
                childId = childId,
                childProvider = get(),
                warningsInteractor = get(parameters = { parametersOf(childId) }),
                analyticsFacade = get(),
                warningsPushSubscriber = get(),
                configProvider = get()
            )
        }

        factory { (warning: Warning, childId: String) ->
            SetupChildInstructionsPresenter(
                dependency = get(),
                warning = warning,
                warningsInteractor = get(parameters = { parametersOf(childId) }),
                childId = childId,
                childProvider = get(),
                analyticsFacade = get(),
                configProvider = get()
            )
        }

        // The full warning sheet's presenter over the arguments CommonWarningFragment was opened with.
        factory { (params: CommonWarningParams) ->
            CommonWarningPresenterImpl(
                dependency = get(),
                params = params,
                warningsInteractor = get(),
                analyticsFacade = get(),
                configProvider = get()
            )
        }

        // Only a child id is taken here, since this presenter is given no Warning.
        factory { (childId: String) ->
            UninstalledPingoPresenter(
                childId = childId,
                connectInteractor = get(),
                dependency = get(),
                configProvider = get(),
                analyticsFacade = get(),
                warningsInteractor = get()
            )
        }

        factory { (warning: Warning, childId: String) ->
            NoCoordPresenter(
                warning = warning,
                childId = childId,
                dependency = get(),
                warningsInteractor = get(),
                analyticsFacade = get(),
                configProvider = get()
            )
        }

        // The base URL is passed as a lambda rather than a string, so UrlsProvider.getApiUrl() is
        // read whenever the adapter factory invokes it, not once when this single is built.
        single {
            get<FmkApiAdapterFactory>()
                .createAdapter(
                    WarningsApi::class.java,
                    { get<UrlsProvider>().getApiUrl() }
                )
        }
        single { WarningsLocalDataSource() }

        single { AnalyticsFacade(get<AnalyticsTracker>()) }
        // Returns the AnalyticsFacade singleton, so code asking for WarningsAnalytics and code
        // asking for AnalyticsFacade share one instance.
        single<WarningsAnalytics> { get<AnalyticsFacade>() }

        single<WarningRepository> {
            WarningRepositoryImpl(get(), get())
        }
        // Registered under its concrete type so the two interface bindings below can both point at
        // it.
        single { WarningsInteractorImpl(get()) }
        // Both WarningsInteractor and WarningsInternalInteractor resolve to the single
        // WarningsInteractorImpl, so any state it holds is shared by public and internal callers.
        // Constructing it separately in either binding would split that state.
        single<WarningsInteractor> { get<WarningsInteractorImpl>() }
        single<WarningsInternalInteractor> { get<WarningsInteractorImpl>() }
        // The app statistics' warnings of a child (the feed's and the statistics screens').
        single<StatWarningInteractor> { StatWarningInteractorImpl(get(), get(), get(), get()) }
    }
}
