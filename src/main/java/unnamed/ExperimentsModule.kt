package unnamed

import org.nordatra.app.experiments.paywallBeforePersonalization.firstday.card.CardAfterFullRegistrationPresenter
import org.nordatra.app.experiments.paywallBeforePersonalization.PaywallBeforePersonalizationPrefs
import org.nordatra.app.experiments.paywallBeforePersonalization.firstOpenBeforePersonalization.PaywallBeforePersonalizationPresenter
import org.nordatra.app.experiments.paywallBeforePersonalization.manager.ManagerPaywallPersonalization
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import org.nordatra.billing.configurator.AddSavedPayMethodExperiment
import org.nordatra.app.experiments.subscriptionManager.SubscriptionManagerExperiment
import org.nordatra.call_screening.parent.whitelist.WhitelistExperiment
import org.nordatra.experiments.ExperimentOffersProvider
import org.nordatra.experiments.Experiments
import org.nordatra.experiments.impl.ExperimentOffersRepositoryDefinition
import org.nordatra.experiments.impl.data.internet.ApiExperiments
import org.nordatra.experiments.impl.data.storage.DistributionsStorageImpl
import org.nordatra.experiments.impl.domain.DistributionsStorage
import org.nordatra.experiments.impl.domain.ExperimentOffersRepository
import org.nordatra.experiments.impl.domain.ExperimentsImpl
import org.nordatra.urls.data.createApi
import org.nordatra.app.experiments.stepRegister.StepRegisterWithoutDeeplinksExperiment
import org.nordatra.paywalls.experiments.MtsJuniorExperiment
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.experiments.ContextProvider
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.network.ApiParamsProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.app.newarch.service.connectChild.GettingCodeTimeCounter
import org.nordatra.app.App
import org.nordatra.app.newarch.screen.backToSchoolPromo.BTSRepository
import org.nordatra.app.newarch.screen.backToSchoolPromo.BackToSchoolInteractor
import org.nordatra.app.newarch.screen.backToSchoolPromo.bottomSheet.BTSPresenter
import org.nordatra.app.newarch.screen.backToSchoolPromo.bottomSheet.BTSRepositoryImpl
import android.content.SharedPreferences
import org.koin.androidx.viewmodel.dsl.viewModel
import org.nordatra.app.experiments.LuckyExperiment
import org.nordatra.app.experiments.returnUsersOnFirstPaywall.ReturnUsersOnFirstPaywallExperiment
import org.nordatra.app.experiments.inputPhoneExperiment.InputPhoneExperiment
import org.nordatra.app.newarch.experiments.ExperimentModule
import org.nordatra.experiment_utils.BaseExperimentDependency
import org.nordatra.paywalls.experiments.FirstPaywallPredictExperiment
import org.nordatra.paywalls.experiments.MonthInFirstDayAnalyticsFacade
import org.nordatra.paywalls.experiments.RedesignExperiment
import org.nordatra.paywalls.experiments.PaywallWithDetailsExperiment
import org.nordatra.paywalls.experiments.SwitcherInTariffExperiment
import org.nordatra.paywalls.experiments.PaywallBeforePersonalizationExperiment
import org.nordatra.paywalls.experiments.TariffsWithEmergencyExperiment

/**
 * Definitions for experiments, one of the modules App starts. Their holders join here as they come
 * into the build: utils/experiments/ExperimentModule.kt, newarch/experiments/ExperimentModule.kt,
 * experiments/impl/ExperimentOffersRepositoryDefinition.kt (ExperimentsImpl, here with its API,
 * repository and stored distributions), koin/module/StubsModule.kt (ContextProvider),
 * CategoriesModuleKt.kt (ConsentGate; ConsentManagerImpl as the launcher's ActivityBoundHandler),
 * AnalyticsDiModule.kt (PersonalisationOffer, PersonalisationPreferences), the personalisation's license and geo pages' view models; the launcher's step-connection and store-feedback
 * experiments, its splash offers and its lucky-experiment tracker; its short-content-card and
 * notification-settings gates over the children checks (ChildFeatureChecker as ChildSettingsGate, with
 * the promo detector of the deeplinks module) and the new-UI toggle (FeatureToggles); no holder defines these in the first
 * commit. StubsModule's ExperimentsToolKit (as ExperimentStateProvider).
 */
object ExperimentsModule {
    fun createModule(): Module = module {
        includes(ExperimentModule.create())
        // utils/experiments/ExperimentModule.kt's: whether a new account is asked for a phone number.
        single { InputPhoneExperiment(get()) }
        // utils/experiments/ExperimentModule.kt's realtime sale after the first paywall.
        single { org.nordatra.app.features.realtime.SaleRealtimeSettings(androidContext(), get()) }
        // Its popup's presenter: a factory, so every injection gets a new presenter instead of sharing one.
        factory { org.nordatra.app.features.realtime.popups.SaleRealtimePresenter(get()) }
        // utils/experiments/ExperimentModule.kt's counter of the connection code's arrival.
        single { GettingCodeTimeCounter(get()) }
        // utils/experiments/ExperimentModule.kt's e-mail input experiment (the e-mail request screen keeps the typed
        // address in it); the uid is fixed at first resolution.
        single { org.nordatra.app.experiments.email.EmailInputExperiment(App.getUid(), get()) }
        // utils/experiments/ExperimentModule.kt's: the functions list's menu, history and function-limit experiments.
        single { org.nordatra.app.utils.experiments.PaymentExperiment(get(), get(), get(), get()) }
        // utils/experiments/ExperimentModule.kt's Megafon and Kids360 popups of the parent screen.
        single { org.nordatra.app.utils.experiments.MegafonExperiment(get(), get(), get(), get(), get()) }
        single { org.nordatra.app.utils.experiments.FamilyExperiment() }
        single { org.nordatra.app.utils.experiments.Kids360Experiment(get(), get(), get()) }
        single { org.nordatra.app.experiments.NewRoutesScreenExperiment(get()) }
        single { org.nordatra.app.experiments.MenuUiExperiment(get()) }
        // utils/experiments/ExperimentModule.kt's month-to-year upgrade (the map's subscription banner and its offer
        // screen read it); the uid is fixed at first resolution.
        single { org.nordatra.app.experiments.upgradeToYearExperiment.UpgradeToYearExperiment(App.getUid(), get(), get(), get(), get(), get(), get()) }
        // utils/experiments/ExperimentModule.kt's minutes-for-share popup's presenter, under the contract the popup
        // asks for, and its experiment (whether sharing for minutes opens the landing first).
        single<org.nordatra.app.experiments.minutesForShare.MinutesForShareContract.Presenter> {
            org.nordatra.app.experiments.minutesForShare.MinutesForSharePresenterIml(get())
        }
        single(createdAtStart = true) { org.nordatra.app.experiments.ShareMinutesExperiments(get(), get()) }
        single<ApiExperiments> { createApi<ApiExperiments>() }
        single<ExperimentOffersRepository>(definition = ExperimentOffersRepositoryDefinition)
        single<DistributionsStorage> { DistributionsStorageImpl(androidContext()) }
        single { ExperimentsImpl(get(), get(), get(), get()) } binds
            arrayOf(Experiments::class, ExperimentOffersProvider::class, OffersProvider::class, unnamed.Experiments::class)
        // Its holder builds it at Koin start; here on first lookup.
        single { ConsentGate(get(), get()) }
        single<ActivityBoundHandler> { ConsentManagerImpl(get(), get(), get(), get(), get(), get(), get()) }
        single { PersonalisationOffer(get()) }
        // AnalyticsDiModule.kt's page preferences, and the license and geo pages' view models; its LicenseFinisher (the first
        // commit's SessionStore, which exists nowhere) is the parent's license acceptance.
        factory { PersonalisationPreferences(get(), get()) }
        factory<LicenseFinisher> { LicenseFinisher { get<org.nordatra.app.newarch.service.Preferences>().isParentLicenseAccepted() } }
        viewModel { PersonalisationGeoViewModel(get()) }
        viewModel { PersonalisationLicenseViewModel(get(), get()) }
        // The quiz's last page (PersonalisationScreen): its e-mail code screen and family connection go through
        // AuthExperimentRouter, the map's location is the parent's phone's.
        viewModel { PersonalisationViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        single<EmailVerificationView> { AuthExperimentRouter(get(), get(), get()) }
        factory<LocationProvider> { DeviceLocationProvider(androidContext()) }
        single { StepRegisterWithoutDeeplinksExperiment(get()) }
        single { MtsJuniorExperiment(get(), get(), get(), get(), get(), get()) }
        single<StepConnectionExperiment> { StepConnectionExperimentImpl(get(), get()) }
        // The parent screen's: the paywall's new placements v3.
        single { NewPlacementsExperimentV3(get(), get()) } bind FlagState::class
        // The first session's: the wow zoom on the first location, the emergency contacts' V4, the new placements' v2
        // and v4, and the app-usage overlay's tracking once the overlay is granted.
        single { FirstGeoWowExperiment(get(), get()) }
        single { EmergencyContactsV4Experiment(get(), get()) }
        single { NewPlacementsExperiment(get(), get()) }
        single { OverlayExperimentTracker(get(), get(), get(), get()) } bind ActivityGuard::class
        single { NewPlacementsChecker(get(), get()) }
        single<SessionController> { StoreFeedbackExperiment(get(), get()) }
        single { EngagingSuccessExperiment(get()) }
        single { SplashOffers(get()) } binds arrayOf(SplashOfferGate::class, SplashOffersController::class, ActiveCheck::class)
        single { LuckyExperimentTracker(get(), get(), get(), get(), androidContext()) }
        single<ChildSettingsGate> { ChildFeatureChecker(get(), get(), get(), get(), get(), get()) }
        // The app statistics' experiments: its monetization over the premium plan of the family's
        // billing, the MDM experiment, and the new app statistics (built at start, as its installer says).
        single<UpgradeToPremiumInteractor> { UpgradeToPremiumInteractorImpl(get()) }
        single<StatisticsMonetizationExperiment> { StatisticsMonetizationExperimentImpl(get(), get(), get(), get(), get()) }
        single<MdmFeatureProvider> { MdmExperiment(get(), get()) }
        // The first day's premium plan, version 2 (the menu's premium badge and the paywalls read it).
        single<FirstDayPremiumPlanV2Experiment> { FirstDayPremiumPlanV2ExperimentImpl(get()) }
        single(createdAtStart = true) { NewAppStatExperimentImpl(get(), get(), get(), get()) } bind ChildMatcher::class
        single { NotificationSettingsGate(get(), get(), get()) }
        single<ExperimentStateProvider> { ExperimentsToolKit(get(), get(), get()) }
        // utils/experiments/ExperimentModule.kt's base of the device-side experiments; App's uid is
        // read once, when it is first resolved.
        single<BaseExperimentDependency> { BaseExperimentDependency(App.getUid(), get(), get(), get()) }
        single { LuckyExperiment(get(), get(), get()) }
        single(createdAtStart = true) { FirstPaywallPredictExperiment(get(), get(), get(), get()) }
        single(createdAtStart = true) { ReturnUsersOnFirstPaywallExperiment(get(), get(), get(), get()) }
        // experiments/paywallBeforePersonalization/PaywallBeforePersonalizationModule.kt's.
        single { PaywallBeforePersonalizationExperiment(get(), get(), get(), get()) }
        // Its first-day card after full registration, the before-personalization paywall's
        // presenter (given the referrer it was opened with), its tariffs and its prefs.
        factory { CardAfterFullRegistrationPresenter(get(), get(), get(), get(), get(), get(), get()) }
        viewModel { (referer: String) ->
            PaywallBeforePersonalizationPresenter(referer, get(), get(), get(), get(), get(), get(), get(), App.getUid(), get())
        }
        single { ManagerPaywallPersonalization(get(), get(), get()) }
        // newarch/screen/backtoschoolpromo: the back-to-school sheet's presenter (given the device's
        // uid), its interactor and its preferences.
        viewModel { BTSPresenter(get(), get(), get(), get(), get(), App.getUid()) }
        single { BackToSchoolInteractor(get()) }
        single<BTSRepository> { BTSRepositoryImpl(get<SharedPreferences>()) }
        single { PaywallBeforePersonalizationPrefs(get<SharedPreferences>()) }
        single { TariffsWithEmergencyExperiment(get(), get(), get(), get()) }
        single { MonthInFirstDayAnalyticsFacade(get(), get(), get(), get(), get(), get(), get(), get()) }
        // The default monetization's redesign, which its second-day paywall reports to and asks.
        single { RedesignExperiment(get(), get(), get(), get(), get(), get(), get(), get()) }
        // utils/experiments/ExperimentModule.kt's plan switcher of the tariff paywalls (read by the
        // learn-more pager and the first- and second-day paywalls).
        single { SwitcherInTariffExperiment(get(), get(), get(), get()) }
        // The function details screen's analytics.
        factory { FunctionDetailsViewModel(get()) }
        // utils/experiments/ExperimentModule.kt's paywall-with-details experiment (the subscription
        // paywall's choice between the details container and the tariff screens).
        single(createdAtStart = true) { PaywallWithDetailsExperiment(get(), get(), get()) }
        // utils/experiments/ExperimentModule.kt's saved-card experiment, read by the purchase analytics.
        single(createdAtStart = true) { AddSavedPayMethodExperiment(get(), get(), get(), get(), get(), get()) }
        // Its experiment of selling from the menu (the menu reads it).
        single(createdAtStart = true) { SubscriptionManagerExperiment(get(), get(), get(), get(), get()) }
        // utils/experiments/ExperimentModule.kt's whitelist of calls (the menu's switch and the tariff cards' row).
        single(createdAtStart = true) { WhitelistExperiment(get(), get(), get(), get()) }
        single<FeatureToggle> { FeatureToggles(get(), get()) }
        single { ShortContentCardGate(get(), get(), get(), get()) }
        // StubsModule's parameters: the price group, the subscription's state (billing), the first
        // install and licence from Preferences, the device uid and the API params.
        single<ContextProvider> {
            object : ContextProvider {
                /**
                 * The installer name may be null; it is sent as the literal string "null" under
                 * "store".
                 */
                private val installReferrer = androidContext().packageManager.getInstallerPackageName(androidContext().packageName)
                private val childrenInteractor = get<ChildrenInteractor>()
                private val billingInteractor = get<BillingInteractor>()
                private val preferences = get<Preferences>()
                private val apiParamsProvider = get<ApiParamsProvider>()
                private val uidProvider = get<UidProvider>()
                private val region = "ru"

                /**
                 * The map is rebuilt on every call, so SIM codes and children are current per
                 * call, while the installer name is read once when this singleton is created.
                 */
                override fun getContext(): Map<String, Any> = mutableMapOf<String, Any>(
                    "response_for_platform" to "Android",
                    "device" to "android",
                    "region" to region,
                    "store" to (installReferrer ?: "null"),
                    "mcc" to MobileNetworksUtils.getSimMCC(androidContext()),
                    "mnc" to MobileNetworksUtils.getSimMNC(androidContext()),
                    "price_group" to PriceGroupManager.getPriceGroup().toInt(),
                    "active_subscription" to (if (billingInteractor.get().isAppActive) 1 else 0),
                    "first_install" to preferences.firstLaunchVersion.orEmpty(),
                    "license_accept" to (if (preferences.isParentLicenseAccepted()) 1 else 0),
                    "device_uid" to uidProvider.uid
                ).also {
                    // The API params come after the base entries and may replace them; the device
                    // type and the children are written last.
                    it.putAll(apiParamsProvider.getParams())
                    it["device_type"] = "android"
                    // Each approved child adds an indexed key, e.g. two children with types
                    // "android" and "ios" give children[0]=android and children[1]=ios.
                    childrenInteractor.getApprovedChildren()
                        .map { child -> child.deviceType.toString() }
                        .forEachIndexed { index, deviceType -> it["children[$index]"] = deviceType }
                }
            }
        }
    }
}
