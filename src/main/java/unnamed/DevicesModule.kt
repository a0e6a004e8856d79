package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import org.nordatra.app.activityes.secondParent.animatedsuccessconnect.AnimatedSuccessConnectMapper
import org.nordatra.app.activityes.secondParent.animatedsuccessconnect.AnimatedSuccessConnectViewModel
import org.nordatra.app.activityes.secondParent.fragments.SuccessConnectFamilyPresenter
import org.nordatra.app.activityes.secondParent.instruction.HelpInstructionPopupPresenter
import org.nordatra.app.activityes.addchild.FirstSessionProgressCleaner
import org.nordatra.app.appsflyerHandler.AppsFlyerConversionModule
import org.nordatra.app.experiments.questionnaireExperiment.QuestionnaireAnalyticsFacade
import org.nordatra.app.features.pingoOnboarding.PingoOnboardingModule
import org.nordatra.app.newarch.koin.PagePingoOnboardingBaseProviderDefinition
import com.google.gson.Gson
import org.nordatra.app.App
import org.nordatra.app.partners.GetPopUpUrlGateway
import org.nordatra.app.partners.PartnersApi
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.paywalls.experiments.NOpenBuyScreenExperiment
import org.nordatra.support.referral.ChildPairedProvider
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for device selection, one of the modules App starts. Their holders join here as they come
 * into the build: activityes/addchild/SelectDeviceInjectionModule.kt (FirstSessionProgressCleaner, here; its
 * SelectDevicePresenter stands in unnamed/KoinModuleProvider.kt), features/pingoOnboarding/PingoOnboardingModule.kt
 * and appsflyerHandler/AppsFlyerConversionModule.kt, which App does not name. The presenter's questionnaire
 * analytics, operators' offer and personalisation experiment, and the device selection's own services (banners,
 * container flow, partners' page from partners/PartnersModule.kt, the N-th open buy screen, the paywall before full
 * registration (PaymentSheetExperimentGate as Activatable), sharing the code, the family code screen's presenter,
 * router and success and instruction screens) have no
 * holder in the build and are defined here.
 */
object DevicesModule {
    fun createModule(): Module = module {
        includes(PingoOnboardingModule.create(), AppsFlyerConversionModule.create())
        // The Pingo onboarding's pages (newarch/koin/ModelModule.kt's, not built) and its progress mode.
        single { PagePingoOnboardingBaseProviderDefinition(this, it) }
        single { OnboardingConfig(get()) }
        // The onboarding screen (support/onboarding's OnboardingFragment): its pages, view model and collaborators.
        factory { OnboardingSteps(get(), get(), get()) }
        viewModel { params ->
            OnboardingViewModel(params.get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        }
        single { OnboardingRouter(androidContext(), get()) }
        single<Finishable> { OnboardingFinisher(get()) }
        single { IHaveAnAccountExperiment(get()) }
        single { OnboardingRequester(androidContext()) }
        single { MarketingWatchTracker(get()) }
        factory { PermissionViewModel() }
        single { QuestionnaireAnalyticsFacade(get()) }
        single { OperatorsStarter(get(), get(), get()) }
        single { PersonalisationExperiment(get()) }
        single { BannersRepository(get()) }
        single { ChildFlowProvider(get()) }
        single { UserPermissions(get()) }
        single { PartnerScreen(get()) }
        single { FragmentRouter() }
        single { SharingStarter() }
        single { NOpenBuyScreenExperiment(get(), get(), Gson(), get(), get()) { App.sessionNumber.toLong() } }
        single { PaywallNOpenInteractor(get()) } bind GoalController::class
        single<Activatable> { PaymentSheetExperimentGate(get(), get()) }
        // Device selection's paywall before full registration: whether it shows (the experiment's "new" group).
        single<Activatable2> { PaywallStateChecker(get()) }
        single { get<FmkApiAdapterFactory>().createAdapter(PartnersApi::class.java, { get<UrlsProvider>().getApiUrl() }) }
        single { GetPopUpUrlGateway(get(), get(), get()) }
        single { FirstSessionProgressCleaner(sharedPrefs = get(), connectChildInteractor = get(), preferences = get(), childrenInteractor = get()) }
        // The family code screen that device selection opens ("Connect to family").
        viewModel { FamilyConnectPresenter(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        single { FamilyConnectRouterImpl(get()) } binds arrayOf(FamilyConnectRouter::class, ChildrenListener::class)
        // The success screens once the family is joined (the emergency contacts' V4 group's, the dialog's), the instructions.
        viewModel { SuccessConnectFamilyPresenter(get(), get(), get()) }
        viewModel { HelpInstructionPopupPresenter(get(), get(), get()) }
        factory { AnimatedSuccessConnectMapper(get(), get()) }
        viewModel { AnimatedSuccessConnectViewModel(get(), get(), get(), get(), get(), get()) }
        single { ActivityHandler() }
        single<ChildPairedProvider>(definition = DefaultSingleProvider)
        // The setup state of each child being connected (CheckChildPairedController sets it when a child pairs).
        single { SetupStateStore(get()) }
    }
}
