package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.experiments.mtsJuniorExperiment.mtsJrInteractor.MtsJrInteractor
import org.nordatra.app.mobileOperators.kcellPromoConnection.KcellAnalyticsFacade
import org.nordatra.app.mobileOperators.kcellPromoConnection.fragments.confirmPhoneFragment.KcellConfirmCodePresenter
import org.nordatra.app.mobileOperators.kcellPromoConnection.fragments.confirmPhoneFragment.KcellRepository
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonAnalyticsFacade
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonPrefs
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonRepository
import org.nordatra.app.mobileOperators.megafonPromoConnection.fragments.confirmPhoneFragment.MegafonConfirmCodePresenter
import org.nordatra.app.mobileOperators.megafonPromoConnection.fragments.successScreen.MegafonSuccessScreenPresenter
import org.nordatra.app.experiments.mtsJuniorExperiment.mtsJrInteractor.MtsJrInteractorImpl
import org.nordatra.app.experiments.mtsJuniorExperiment.repository.CodeRemoteGatewayMts
import org.nordatra.app.experiments.mtsJuniorExperiment.repository.CodeRepositoryMts
import org.nordatra.app.experiments.mtsJuniorExperiment.repository.CodeRestGateway
import org.nordatra.app.experiments.mtsJuniorExperiment.repository.MtsJuniorApi
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.support.gratitude.internal.navigation.GratitudeScreen
import org.nordatra.support.gratitude.internal.navigation.GratitudeScreenProvider
import org.nordatra.support.operators.mts.presentation.success.MtsSuccessScreenContext
import org.nordatra.support.updateapp.internal.screens.fullscreen.UpdateAppViewModel
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for support, one of the modules App starts. It holds the launcher's COPPA starter,
 * which has no holder in the first commit (StatsDiModule's CoppaStarter is the COPPA web service):
 * LauncherActivity injects it; and the web screens' pool of web views, kept for the app's life.
 * The MTS Junior screens of support/operators (MtsActivity's router and the view models of its
 * screens, with the MTS sign-in gateway they call) and the Megafon and Kcell landings' code
 * confirmations and the Megafon landing's success have no holder in the first commit either.
 */
object SupportModule {
    fun createModule(): Module = module {
        single<CoppaStarter> { CoppaVerificationStarter(get(), get(), get()) }
        single { WebViewPool() }
        // The screen GratitudeFragmentDialog draws.
        single<GratitudeScreenProvider> { GratitudeScreen() }
        // The app's full-screen update offer (UpdateAppFragment; nothing in the first commit opens it).
        viewModel { UpdateAppViewModel(androidContext(), get()) }
        // The help centre's article screen: the article's page from the API host.
        single { get<FmkApiAdapterFactory>().createAdapter(ArticleApi::class.java, { get<UrlsProvider>().getApiUrl() }) }
        single { ArticleRepository(get()) }
        viewModel { org.nordatra.app.faq.ArticleViewModel(get(), get(), get(), get(), get(), get(), get()) }
        // The gate's check of the COPPA consent flow (FeatureFlagsImpl's holder is not in the build).
        single<PaywallFlag> { CoppaFlowExperiment(get()) }
        // The COPPA screens' definitions (StatsDiModule).
        includes(unnamed.createModule())

        single<MtsJuniorApi> {
            get<FmkApiAdapterFactory>().createAdapter(MtsJuniorApi::class.java, { get<UrlsProvider>().getApiUrl() })
        }
        single<CodeRemoteGatewayMts> { CodeRestGateway(get()) }
        single { CodeRepositoryMts(get()) }
        single<MtsJrInteractor> { MtsJrInteractorImpl(get(), get(), get()) }
        single { MtsJuniorAnalyticsTracker(get(), get()) }
        single { ExternalRouter() }
        single { MtsScreenRouter(get(), get()) }
        viewModel { (context: MtsSubscriptionAvailableScreenContext) -> MtsSubscriptionAvailableViewModel(context, get(), get()) }
        viewModel { (context: MtsWebSsoFragmentContext) ->
            MtsWebSsoPresenter(context, get(), get(), get(), get(), get(), get(), get(), get(), get())
        }
        viewModel { (context: PurchaseOrigin) -> MtsJuniorPresenter(context, get(), get(), get(), get()) }
        viewModel { (context: MtsSuccessScreenContext) ->
            MtsSuccessViewModel(context, get(), get(), get(), get(), get(), get(), get())
        }
        viewModel { (context: ErrorReport) -> MtsErrorViewModel(context, get(), get(), get(), get()) }

        single { MegafonRepository(get()) }
        single { MegafonPrefs(get()) }
        single { MegafonAnalyticsFacade(get(), get(), get(), get()) }
        viewModel { MegafonConfirmCodePresenter(get(), get(), get(), get(), get(), get()) }
        viewModel { MegafonSuccessScreenPresenter(get(), get(), get(), get()) }
        single { PromoTracker(get()) }
        single { KcellRepository(get()) }
        single { KcellAnalyticsFacade(get(), get(), get()) }
        viewModel { KcellConfirmCodePresenter(get(), get(), get(), get(), get()) }

        includes(OperatorsModule.createModule())
    }
}
