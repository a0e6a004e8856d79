package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.classes.PaywallsAppConfigProviderImpl
import org.nordatra.app.classes.PaywallsExternalRouterImpl
import org.nordatra.app.classes.PaywallsSkuProviderImpl
import org.nordatra.app.App
import org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay.MonthInFirstDayPresenter
import org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.secondDay.SecondDayPresenterDefaultMonetization
import org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.tariffManager.ManagerDefaultMonetization
import org.nordatra.app.experiments.tariffsEmergencyDispatch.TariffManagerWithEmergency
import org.nordatra.app.experiments.tariffsEmergencyDispatch.dispatchForm.EmergencyDispatchApi
import org.nordatra.app.experiments.tariffsEmergencyDispatch.dispatchForm.EmergencyDispatchFormPresenter
import org.nordatra.app.experiments.tariffsEmergencyDispatch.firstDay.FirstDayTariffsWithEmergencyPresenter
import org.nordatra.app.experiments.tariffsEmergencyDispatch.secondDay.SecondDayTariffsWithEmergencyPresenter
import org.nordatra.app.databinding.ActivitySecondDayPaywallWithInsuranceBinding
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider
import org.nordatra.app.experiments.monthInFirstDayExperiment.manager.ManagerMonthInFirstDay
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.navigation.PaywallNavigatorImpl
import org.nordatra.paywalls.PaywallNavigator
import org.nordatra.paywalls.PaywallStarter
import org.nordatra.paywalls.PaywallStarterImpl
import org.nordatra.paywalls.experiments.MtsLandingOnEnterExperiment
import org.nordatra.paywalls.starter.PaywallsAppConfigProvider
import org.nordatra.paywalls.starter.PaywallsExternalRouter
import org.nordatra.paywalls.starter.PaywallsModule
import org.nordatra.paywalls.starter.PaywallsSkuProvider

/**
 * Definitions for tariffs, one of the modules App starts. Their holders join here as they come
 * into the build: paywalls/starter/PaywallsModule.kt (in, with paywalls/details/PaywallDetailsModule.kt), unnamed/NewPlacementsModule.kt, UpgradeAfterSuccessModuleKt.kt.
 */
object TariffsModule {
    fun createModule(): Module = module {
        // StubsModule's app side of the paywalls: the price group's skus, the app's config for their
        // analytics, and the success and payment-failed screens after a purchase.
        single<PaywallsSkuProvider> { PaywallsSkuProviderImpl() }
        single<PaywallsAppConfigProvider> { PaywallsAppConfigProviderImpl(get()) }
        single<PaywallsExternalRouter> { PaywallsExternalRouterImpl() }
        // paywalls/starter/PaywallsModule.kt: the paywalls' container (its view model, router,
        // analytics and interactor) and the details paywall; its router is the PaywallsStarter.
        includes(PaywallsModule.create())
        // The subscription paywalls' starter and its navigator: nothing in the first commit registers
        // them, while device selection, the watch's settings, the minutes buyer and the realtime sale
        // ask App's graph for the starter.
        single<PaywallNavigator> { PaywallNavigatorImpl(get()) }
        single<PaywallStarter> { PaywallStarterImpl(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        // The MTS landing's experiment the starter tells of each subscription paywall; the cold
        // sessions are counted in Preferences.
        single {
            MtsLandingOnEnterExperiment(get(), get(), get(), get(), get(), { get<Preferences>().getColdSessionsCount() })
        }
        // The month-in-first-day paywall (the navigator's first-day screen): its tariffs and its
        // presenter, given the referrer the screen was opened with; nothing in the first commit
        // registers them.
        single { ManagerMonthInFirstDay(get(), get(), get(), get()) }
        viewModel { (referer: String) ->
            MonthInFirstDayPresenter(
                referer = referer,
                dependency = get(),
                childrenUtils = get(),
                analyticsTracker = get(),
                storeInteractor = get(),
                manager = get(),
                preferences = get(),
                monthInFirstDayAnalyticsFacade = get(),
                uid = App.getUid(),
                switcherInTariffExperiment = get(),
                analyticsFailedScreenFacade = get(),
                addSavedPayMethodExperiment = get()
            )
        }
        // The default monetization's second-day paywall (the navigator's second-day screen, which the starter
        // opens once the first day is over): its tariffs and its presenter, given the referrer.
        single { ManagerDefaultMonetization(get(), get(), get(), get(), get()) }
        viewModel { (referer: String) ->
            SecondDayPresenterDefaultMonetization(
                referer = referer,
                dependency = get(),
                childrenUtils = get(),
                analyticsTracker = get(),
                storeInteractor = get(),
                manager = get(),
                preferences = get(),
                liveInteractor = get(),
                redesignExperiment = get(),
                uid = App.getUid(),
                switcherInTariffExperiment = get(),
                analyticsFailedScreenFacade = get(),
                addSavedPayMethodExperiment = get(),
            )
        }
        // The first day's tariffs with emergency dispatch (the navigator's emergency first-day screen), and the
        // dispatch form the emergency tariff's purchase leads to; nothing in the first commit registers them.
        single { TariffManagerWithEmergency(get()) }
        viewModel { (referer: String) ->
            FirstDayTariffsWithEmergencyPresenter(
                referer = referer,
                dependency = get(),
                childrenUtils = get(),
                analyticsTracker = get(),
                storeInteractor = get(),
                tariffManager = get(),
                preferences = get(),
                tariffExp = get(),
                liveInteractor = get(),
                billingInteractor = get(),
                uid = App.getUid(),
            )
        }
        // The second day's (the navigator's emergency second-day screen), which animates the screen's pager itself.
        viewModel { (referer: String, binding: ActivitySecondDayPaywallWithInsuranceBinding) ->
            SecondDayTariffsWithEmergencyPresenter(
                referer = referer,
                dependency = get(),
                childrenUtils = get(),
                analyticsTracker = get(),
                storeInteractor = get(),
                tariffManager = get(),
                preferences = get(),
                tariffExp = get(),
                liveInteractor = get(),
                billingInteractor = get(),
                uid = App.getUid(),
                binding = binding,
            )
        }
        single {
            get<FmkApiAdapterFactory>().createAdapter(EmergencyDispatchApi::class.java, { get<UrlsProvider>().getApiUrl() })
        }
        viewModel { (from: String) -> EmergencyDispatchFormPresenter(from, get(), get(), get()) }
    }
}
