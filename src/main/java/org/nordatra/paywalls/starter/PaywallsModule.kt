package org.nordatra.paywalls.starter

import org.nordatra.paywalls.common.PaywallsDetailsChildChecker
import org.nordatra.paywalls.common.PaywallsSkuDetailsProvider
import org.nordatra.paywalls.details.PaywallDetailsAnalytics
import org.nordatra.paywalls.details.PaywallDetailsModule
import org.nordatra.paywalls.starter.internal.analytics.PaywallsAnalyticsFacade
import org.nordatra.paywalls.starter.internal.container.fragments.PaywallFragmentFactory
import org.nordatra.paywalls.starter.internal.container.viewmodel.PaywallsContainerViewModel
import org.nordatra.paywalls.starter.internal.domain.ActivityResultCallbackProvider
import org.nordatra.paywalls.starter.internal.domain.PaywallsInteractor
import org.nordatra.paywalls.starter.internal.domain.PaywallsInteractorImpl
import org.nordatra.paywalls.starter.internal.navigation.PaywallsInternalRouter
import org.nordatra.paywalls.starter.internal.navigation.PaywallsRouter
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.sources.paywalls.container.internal.supercontainer.PaywallSuperContainerViewModel
import org.nordatra.support.paywalls.upgradeaftersuccess.close.UpgradeAfterSuccessCloseViewModel
import unnamed.BillingInfoInteractor
import unnamed.BillingInfoPresenter
import unnamed.DiscountExperimentHolder
import unnamed.DowngradePaywallViewModel
import unnamed.FeatureChecker
import unnamed.FeatureCheckerImpl
import unnamed.IntercomMinutesViewModel
import unnamed.LinksProvider
import unnamed.MinutesUpgradeViewModel
import unnamed.MtsJrPaywallViewModel
import unnamed.PaywallAnalytics
import unnamed.PaywallContracts
import unnamed.PaywallEventHandlerImpl
import unnamed.PaywallItemsMapper
import unnamed.PaywallScreen
import unnamed.PaywallTextFormatter
import unnamed.ProductLinkBuilder
import unnamed.FirebaseScreenTracker
import unnamed.PaywallScreensNavigator
import unnamed.RegularPaywallMapper
import unnamed.RegularViewModel
import unnamed.ScreenModeUiModelMapper
import unnamed.ScreenSizeHolder
import unnamed.ToggleDataProviderImpl
import unnamed.ToggleViewModel
import unnamed.UpgradeAfterSuccessStarterViewModel
import unnamed.PaywallUpgradeFactory
import unnamed.UpgradeToYearViewModel
import unnamed.PaywallOfferFactory
import unnamed.PremiumForUnpaidMapper
import unnamed.PremiumForUnpaidViewModel
import unnamed.UpgradeForeverLicenseViewModel

object PaywallsModule {

    fun create(): List<Module> {
        return listOf(
            module {
                single<FeatureChecker> { FeatureCheckerImpl(get()) }

                // The container's context must be passed by the caller with parametersOf; resolving
                // this view model without that parameter makes params.get() throw.
                viewModel { params ->
                    PaywallsContainerViewModel(
                        fragmentContext = params.get(),
                        interactor = get(),
                        analyticsFacade = get(),
                        router = get(),
                        appPreferencesProvider = get()
                    )
                }

                single<PaywallsInternalRouter> {
                    PaywallsInternalRouter(
                        externalRouter = get(),
                        navigatorHolder = get(),
                        billingInfoInteractor = get(),
                        watchOnboardingStarter = get()
                    )
                }

                // Each factory only looks up the single PaywallsInternalRouter, so
                // PaywallsStarter, PaywallsRouter and direct injections all share one router
                // instance; building a new router here would give each interface its own.
                factory<PaywallsStarter> { get<PaywallsInternalRouter>() }

                factory<PaywallsRouter> { get<PaywallsInternalRouter>() }

                single {
                    PaywallsAnalyticsFacade(
                        tracker = get(),
                        appConfigProvider = get(),
                        chooserStoreAnalyticsFacade = get(),
                        childrenUtils = get()
                    )
                }

                // Aliases the facade singleton instead of creating a second one, so
                // PaywallDetailsAnalytics reports through the same instance.
                factory<PaywallDetailsAnalytics> { get<PaywallsAnalyticsFacade>() }

                single<PaywallsInteractor> {
                    PaywallsInteractorImpl(
                        activityResultCallbackProvider = get(),
                        storeInteractor = get(),
                        childrenUtils = get(),
                        paywallsPreferences = get()
                    )
                }

                // Same aliasing: both interfaces are served by the one PaywallsInteractor
                // singleton.
                factory<PaywallsSkuDetailsProvider> { get<PaywallsInteractor>() }

                factory<PaywallsDetailsChildChecker> { get<PaywallsInteractor>() }

                single { ActivityResultCallbackProvider() }

                single { PaywallFragmentFactory(skuProvider = get()) }

                single { FirebaseScreenTracker(androidApplication()) }

                // The Compose paywalls' super container: its view model takes the router's
                // WatchConnectionParams with parametersOf.
                viewModel { params ->
                    PaywallSuperContainerViewModel(
                        savedStateHandle = get(),
                        parameters = params.get(),
                        mapper = get(),
                        interactor = get()
                    )
                }

                single { BillingInfoInteractor(get()) } bind BillingInfoPresenter::class

                single { ScreenModeUiModelMapper(androidApplication()) }

                single { ScreenSizeHolder() }

                single { PaywallScreensNavigator() }

                // The graph's destinations decode their route's argument with it, as the navigator encodes it.
                single<kotlinx.serialization.json.Json> { kotlinx.serialization.json.Json }

                // The regular paywall's view model: its handler is the screen's PaywallScreen over the
                // container's PaywallDependencies, which the screen passes.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    RegularViewModel(get(), get { parametersOf(dependencies) }, get(), get(), get())
                }

                single { RegularPaywallMapper(androidApplication()) }

                // The promo popup's view model (a trigger from a source), its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    unnamed.SecondPromoPopupViewModel(
                        get(), unnamed.PromoType.POPUP, get { parametersOf(dependencies) }, unnamed.PromotionTextFormatter(get()), get(), get()
                    )
                }

                // The upgrade-after-success close popup's view model (the one definition of
                // createUpgradeAfterSuccessModule whose screen is built); its state handle comes
                // from the popup's creation extras.
                viewModel { UpgradeAfterSuccessCloseViewModel(get()) }

                // The minutes unlimited upgrade paywall's view model, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    MinutesUpgradeViewModel(get(), dependencies, get { parametersOf(dependencies) }, PaywallItemsMapper(get()), get(), get())
                }

                // The minutes paywall's (intercom's) view model, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    IntercomMinutesViewModel(get(), get { parametersOf(dependencies) }, get(), PaywallTextFormatter(get()), get())
                }

                // The downgrade paywall's view model: its handler is the screen's PaywallScreen over the
                // container's PaywallDependencies, which the screen passes.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    DowngradePaywallViewModel(get { parametersOf(dependencies) }, get(), get(), androidApplication())
                }

                // The MTS Junior paywall's view model, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    MtsJrPaywallViewModel(get(), get { parametersOf(dependencies) }, PaywallContracts.MapperPlans(), get(), get())
                }

                // The upgrade-after-success starter's view model takes the container's
                // PaywallDependencies from the screen's parameters.
                viewModel { params -> UpgradeAfterSuccessStarterViewModel(params.get()) }

                // The upgrade-to-year paywall's view model: its handler is the screen's PaywallScreen over
                // the container's PaywallDependencies, which the screen passes; its analytics render the cancel.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    UpgradeToYearViewModel(
                        get(), get { parametersOf(dependencies) }, dependencies, get(), get(), get(), get<PaywallAnalytics>()
                    )
                }
                factory { PaywallUpgradeFactory(get(), get(), get(), get()) }

                // The Compose paywalls' analytics, and their screens' handler (PaywallScreen) over
                // the screen's PaywallDependencies, passed with parametersOf.
                single {
                    PaywallAnalytics(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
                }
                single { DiscountExperimentHolder(get(), get()) }
                single<LinksProvider> {
                    ProductLinkBuilder(get(), get(), get(), get(), androidApplication(), get(), get(), get(), get())
                }
                factory<PaywallScreen> { params ->
                    PaywallEventHandlerImpl(params.get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
                }

                // The intercom subscription paywall's view model, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    unnamed.IntercomSubscriptionViewModel(get(), get { parametersOf(dependencies) }, get(), unnamed.ChildStateHolder(get(), get()), get())
                }

                // The minutes unlimited paywall's view model, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    unnamed.MinutesUnlimitedViewModel(get(), get { parametersOf(dependencies) }, unnamed.MinutesUnlimitedPaywallMapper(get()), get(), get())
                }

                // The minutes paywall's view model, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    unnamed.MinutesViewModel(
                        get(), dependencies, get { parametersOf(dependencies) }, get(), unnamed.MinutesMapper(PaywallTextFormatter(get())), get()
                    )
                }
                // The forever licence paywall's view model, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    UpgradeForeverLicenseViewModel(get(), get { parametersOf(params.get<unnamed.PaywallDependencies>()) }, get(), get(), get())
                }
                factory { PaywallOfferFactory(get(), get(), get()) }
                // The premium paywall for a parent who has not paid, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    PremiumForUnpaidViewModel(get(), get { parametersOf(params.get<unnamed.PaywallDependencies>()) }, PremiumForUnpaidMapper(get()), get())
                }
                // The statistics toggle's view model, given the container's PaywallDependencies by its screen.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    ToggleViewModel(
                        get(), dependencies, get(), get<PaywallAnalytics>(), get(), ToggleDataProviderImpl(get()), get { parametersOf(dependencies) }
                    )
                }
                // The hard paywall's view model and its close offer's, their handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    unnamed.HardViewModel(
                        get(), unnamed.HardMapper(androidApplication()), get { parametersOf(dependencies) }, dependencies, get(), get(), get(),
                        unnamed.MapModeProvider(get()), get(), get()
                    )
                }
                // The feed's paywall's view model: its output and the routes' counts come from its screen.
                viewModel { params ->
                    unnamed.FeedPaywallViewModel(
                        params.get(), get(), unnamed.PaywallOptionsBuilder(get(), get(), get()), unnamed.MapModeProvider(get()), params.get(), get()
                    )
                }
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    unnamed.HardCloseViewModel(
                        get(), unnamed.HardCloseMapper(androidApplication()), get(), get { parametersOf(dependencies) }, get<unnamed.HardPaywallSettings>(), params.get()
                    )
                }
                single { unnamed.HardPaywallSettings(get(), get(), get()) }

                // The watch licence paywall's view model, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    unnamed.WatchLicenseViewModel(
                        get(), get(), get { parametersOf(dependencies) }, unnamed.WatchLicenseViewStateHandler(androidApplication()), get()
                    )
                }
                // The upgrade-full paywall's view model, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    unnamed.UpgradeFullViewModel(
                        get(), get { parametersOf(dependencies) }, dependencies, get(),
                        unnamed.UpgradePaywallBuilder2(get(), get(), get(), get(), get()), get(), get(), get<PaywallAnalytics>(), get()
                    )
                }
                // The paywall before full registration's view model, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    unnamed.BeforeFullRegViewModel(
                        get(), get(), get { parametersOf(dependencies) }, dependencies, get(),
                        unnamed.PaywallTextProvider(get(), get(), get(), get()), get<PaywallAnalytics>(), get()
                    )
                }
                // The first offer's paywall's view model, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    unnamed.BeautifulOfferViewModel(
                        get(), get { parametersOf(dependencies) }, unnamed.PaywallContentFactory(get(), get(), get()), get(), get(), get(), get()
                    )
                }
                // The engaging success screen's view model, given the container's PaywallDependencies and the purchase by its screen.
                viewModel { (dependencies: unnamed.PaywallDependencies, parameters: unnamed.EngagingSuccessParams) ->
                    unnamed.EngagingSuccessViewModel(get(), dependencies, parameters, get(), unnamed.EngagingSuccessAnalytics(get()), get())
                }
                single { unnamed.EngagingSuccessInteractor() }
                // The engaging success's functions' view model, given the container's PaywallDependencies and its "more"'s parameters by its screen.
                viewModel { (dependencies: unnamed.PaywallDependencies, parameters: unnamed.EngagingSuccessFunctionsParameters) ->
                    unnamed.EngagingSuccessFunctionsViewModel(
                        get(), dependencies, parameters, get(), unnamed.EngagingSuccessMapper(), get(), get<PaywallAnalytics>()
                    )
                }
                // The paywall with reviews' view model, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    unnamed.WithFeedbackViewModel(
                        get(), get { parametersOf(dependencies) }, dependencies, unnamed.FeedbackPaywallHelper(get(), get(), get(), get()), get(),
                        unnamed.WithFeedbackAnalytics(get()), get()
                    )
                }
                single(createdAtStart = true) { unnamed.ExperimentalOffersGate(get(), get()) }
                // The upgrade-after-success paywall's view model, given the container's PaywallDependencies and the
                // argument its starter or the purchase sends by its screen; its analytics report the close popup.
                viewModel { (dependencies: unnamed.PaywallDependencies, parameters: unnamed.SerializableFlags) ->
                    unnamed.UpgradeAfterSuccessViewModel(
                        get(), dependencies, get { parametersOf(dependencies) }, unnamed.UpgradePaywallBuilder(get(), get(), get(), get(), get()),
                        get(), get(), get<PaywallAnalytics>(), parameters, get()
                    )
                }
                // The card paywall's view model, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    unnamed.CardsViewModel(
                        get(), get(), get(), dependencies, get { parametersOf(dependencies) }, unnamed.PriceMapper(get()), get(), get(),
                        unnamed.CardsAnalytics(get())
                    )
                }
                // The plan table paywall's view model, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    unnamed.PremiumAllTableViewModel(
                        get(), get { parametersOf(dependencies) }, dependencies, unnamed.PaywallFeatureTable(get(), get(), get()), get(), get(),
                        get<PaywallAnalytics>()
                    )
                }
                // The super container's start: the screen its trigger opens on, over the N-th entrance's licence
                // offer and the first day's premium plan experiment (version 3).
                single { unnamed.PaywallModeResolver(get(), get(), get(), get(), get(), get(), get(), get()) }
                single<unnamed.PremiumPurchaseState> { unnamed.PremiumPurchaseStateImpl(get()) }
                single<unnamed.FirstDayPremiumGate> { unnamed.FirstDayPremiumGateImpl(get(), get()) }
                // The second day's premium paywall's view model, its handler over the screen's PaywallDependencies.
                viewModel { params ->
                    val dependencies: unnamed.PaywallDependencies = params.get()
                    unnamed.PremiumAllSecondDayViewModel(
                        get(), get { parametersOf(dependencies) }, dependencies, unnamed.PaywallMapper(androidApplication()), get(), get()
                    )
                }
            },
            PaywallDetailsModule.create()
        )
    }

}
