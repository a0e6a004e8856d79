package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import com.google.gson.Gson
import kotlinx.serialization.json.Json
import org.nordatra.app.analytics.PaymentAnalytics
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.billing.data.webpay.WebPaySkuConverter
import org.nordatra.billing.domain.SuccessPurchaseAnalytics
import org.nordatra.urls.domain.UrlsProvider
import org.nordatra.sources.billing.purchase.internal.screens.restore.container.PurchaseRestoreContainerViewModel
import org.nordatra.sources.billing.sbp.ru.SbpPaymentMethod
import org.nordatra.sources.billing.sbp.ru.SbpViewModel
import org.nordatra.sources.billing.store.google.fragment.GoogleFragmentNavigator
import org.nordatra.sources.billing.store.google.fragment.GoogleViewModel
import org.nordatra.sources.billing.webpay.internal.screens.browser.WebPayBrowserScreenFactory
import org.nordatra.sources.billing.webpay.internal.screens.browser.WebPayBrowserViewModel
import org.nordatra.sources.billing.webpay.internal.screens.savedcard.WebPaySavedCardViewModel
import org.nordatra.sources.billing.webpay.internal.screens.webview.WebPayWebViewScreenFactory
import org.nordatra.sources.billing.webpay.internal.screens.webview.WebPayWebViewViewModel

/**
 * Definitions for purchases, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/AppModule2.kt (PurchasesStore, PurchaseStateRepository, BillingApi). ThirdModule.kt's
 * PurchaseSource is defined in its own holder (App's thirdPartyLibraries).
 * The purchase screens of sources/billing (their own holder is not in the first commit) are defined
 * here, and the store's payment screen, billing client and purchases as unnamed/AppModulesKt2.kt defines them (that
 * holder stays out as a second copy: its converter and store stand in StoreModule).
 */
object PurchasesModule {
    fun createModule(): Module = module {
        single { ActivityHelper() }
        single { PurchaseAnalyticsTracker(get()) } bind PaymentTracker::class
        single { PaymentScreenAnalytics(get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel { params -> PurchaseErrorViewModel(get(), params.get<BuyErrorState>(), get(), get()) }
        viewModel { params -> PurchaseChooseMethodViewModel(params.get<ProductPurchaseParams>(), get(), get(), get()) }

        single { GoogleFragmentNavigator() } bind PaywallFragmentFactory::class
        viewModelOf(::GoogleViewModel)
        singleOf(::BillingClientFactory)

        // The web payment's data (sources/billing/webpay): its API, the products' currency, saved cards and upgrade prices.
        single {
            get<RetrofitProvider>().createService(PaymentApi2::class.java, { get<UrlsProvider>().getApiUrl() }, ConverterType.Kotlin)
        }
        single<CurrencyProvider> { CurrencyPreferences(get()) }
        single<WebPayRepository> { WebPayRepositoryImpl(get(), get()) }
        single { WebPayInternalInteractor(get(), get(), get(), get(), Json { ignoreUnknownKeys = true }, get()) }

        // The store the purchase sells in: the payment methods of the user's setting, else of the config for the SIM's
        // country, else the build's store; each method's products from the phone's store or the web (WebPayStoreRepository).
        single {
            val buildConfig = get<BuildConfigProvider>()
            val context = androidContext()
            StoreListingProvider(
                SettingsSource(get()) { storeOptionFor(buildConfig) },
                PayMethodConfigSource(get(), { MobileNetworksUtils.getSimMCC(context) }, buildConfig.getStore() == BuildConfigProvider.BuildStore.HUAWEI) {
                    storeOptionFor(buildConfig)
                },
                buildConfig
            )
        }
        single { ChooseStoreRepositoryProxy(get(), get(), get(), get(), get()) } bind StoreRepository::class
        factory { (name: String, productGroup: String, paramsForOrder: Map<String, String>, currencyCode: String) ->
            WebPayStoreRepository(
                get(), get<UidProvider>().uid, WebPaySkuConverter(), productGroup, paramsForOrder, currencyCode, get(), name,
                Json { ignoreUnknownKeys = true }
            )
        }

        // The purchase flow: its interactor (also the parent screen's PaymentMethodsSource: a purchase in progress
        // holds the paywall back), the store's purchases and their restore, the router and the purchase screen.
        single { PurchasePreferences(get()) }
        // A completed purchase's analytics (org/nordatra/app/koin/module/StubsModule.kt, not started, defines it so too).
        single<SuccessPurchaseAnalytics> { PaymentAnalytics }
        single<PurchaseRepository2> { GoogleInteractor(get()) }
        single<RestoreInteractor> { RestoreInteractorImpl(get(), get(), get(), get()) }
        single {
            PurchaseInteractorImpl(
                billingInteractor = get(),
                storeRepository = get(),
                skuDetailsProvider = get(),
                purchaseStateRepository = get(),
                purchaseHandler = get(),
                preferences = get(),
                successPurchaseAnalytics = get(),
                experiments = get(),
                webPayRepository = get(),
                sharedPreferences = get(),
                json = Json { ignoreUnknownKeys = true },
                currencyProvider = get(),
                nativeStoreInteractor = get(),
                restoreInteractor = get(),
            )
        } binds arrayOf(PurchaseInteractor::class, PaymentMethodsSource::class)
        // The payment screens' starters.
        single<SavedCardFragmentFactory> { WebPaySavedCardScreenFactory() }
        viewModel { params -> WebPaySavedCardViewModel(get(), params.get<SavedCardArgs>(), get(), get()) }
        // SBP (the fast payment system): the method's screen, which pays through the payment kit, over PaymentApi4.
        single { SbpOnlyExperiment(get()) }
        single { SbpPaymentMethod(get()) } binds arrayOf(UpgradeFragmentFactory::class, ConnectionChecker::class)
        single {
            get<RetrofitProvider>().createService(PaymentApi4::class.java, { get<UrlsProvider>().getApiUrl() }, ConverterType.Kotlin)
        }
        single {
            SbpInteractor(get(), get(), get(), get(), get(), Json { ignoreUnknownKeys = true }, get(), get(), get(), Gson())
        }
        viewModel { params -> SbpViewModel(get(), params.get<SbpParameters>(), get(), get()) }
        single<WebPayWebViewStarter> { WebPayWebViewScreenFactory() }
        viewModel { params -> WebPayWebViewViewModel(params.get<ProductPurchase>(), get(), get()) }
        single<WebPayBrowserStarter> { WebPayBrowserScreenFactory() }
        viewModel { params -> WebPayBrowserViewModel(params.get<ProductPurchase>(), get()) }
        single { PurchaseRouterImpl(get(), get(), get(), get(), get(), get(), get()) } binds arrayOf(PurchaseRouter::class, PurchaseStarter::class)
        // The purchase restore: its screens' navigation and its view model (isNeedSortByMinutes as parameter).
        single { RestoreStore() }
        viewModel { params -> PurchaseRestoreContainerViewModel(params.get(), get(), get()) }
        viewModel { params ->
            PurchaseViewModel(get(), params.get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        }
    }
}
