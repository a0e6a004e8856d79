package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.analytics.PaymentAnalytics
import org.nordatra.base.network.FmkApiAdapterFactory
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.nordatra.app.inappbilling.AllStoreItemsSources
import org.nordatra.billing.data.BillingDataModule
import org.nordatra.billing.data.BillingNativeDataModule
import org.nordatra.billing.data.external.StoreItemsSources
import org.nordatra.billing.configurator.domain.ChooserStoreAnalyticFacade
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.PurchaseHandler
import org.nordatra.billing.domain.StoreInteractor
import android.content.Context
import kotlinx.serialization.json.Json
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.nordatra.base.network.Serializer
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for store billing, one of the modules App starts. Their holders join here as they come
 * into the build: billing/data/BillingDataModule.kt and BillingNativeDataModule.kt (in),
 * billing/configurator/BillingConfiguratorModule.kt, unnamed/AppModule2.kt, unnamed/AppModulesKt2.kt.
 * Billing's statuses come from the backend (FmkBillingRepository), the store is Google Play's billing
 * library; the app's BillingInteractor is SubscriptionManager over them, and the store's purchases go
 * to billing through PurchaseHandler (StoreInteractor restores them).
 */
object BillingModule {
    fun createModule(): Module = module {
        includes(BillingDataModule.create(), BillingNativeDataModule.create(isRuMarket = false))
        // The store items' JSON (the first commit's StubsModule defines it so).
        single<StoreItemsSources> { AllStoreItemsSources(androidContext()) }
        // One instance for both types: the billing callers ask for BillingInteractor, the menu's for SubscriptionManager.
        single { SubscriptionManager(get(), get()) } bind BillingInteractor::class
        single {
            PurchaseHandler(
                track = { log, params -> get<PurchaseAnalyticsTracker>().track(PurchaseAnalyticsTracker.PurchaseEvent.PURCHASE, log, params) },
                purchaseStateRepository = get(),
                billingInteractor = get(),
                mcc = MccReader.getMcc(androidContext()).toString(),
                purchaseSender = get(),
                billingRepository = get(),
                storeRepository = get<org.nordatra.billing.domain.external.NativeStoreRepository>(),
                analyticsTracker = get(),
                childProvider = get(),
            )
        }
        single { StoreInteractor(get(), get()) }
        // The old paywall activities' (SubscriptionBaseActivity) skus and purchase report.
        single { ProductIdsProvider() }
        single { PurchaseController(get()) }
        // The watch paywall's (SubscriptionWatch24Activity) check of an install from SeTracker.
        single { org.nordatra.app.InstallationFromSeTrackerDetector(get()) }
        single<SuccessScreenRouter> { SuccessScreenRouterImpl(androidApplication()) }
        single<CodeCallback> { PaymentAnalytics }
        single { ChooserStoreAnalyticFacade(get(), get()) }
        // The store's products per price group (ProductsRepositoryImpl, also the purchase's ProductsLifecycle).
        includes(childStatusModule())
        single<KeyValueStorage> {
            KeyValueStorageImpl(PreferencesKeyValueBackend(androidContext().getSharedPreferences("key_value_storage", Context.MODE_PRIVATE)))
        }
        // The price-change notice's worker (NoticeUpPriceWorker) takes these from the graph.
        factory<PriceNoticeApi> {
            get<FmkApiAdapterFactory>().createAdapter(PriceNoticeApi::class.java, { get<UrlsProvider>().getApiUrl() })
        }
        factory { PriceNoticeSender(get()) }
        factory { BillingInformationProvider(get()) }
        factory<PriceGroupApi> {
            get<FmkApiAdapterFactory>().createAdapter(PriceGroupApi::class.java, { get<UrlsProvider>().getApiUrl() }, Serializer.Gson)
        }
        // A single instance is created at container start and serves as the price group's events
        // and as its provider.
        single(createdAtStart = true) {
            PriceGroupProvider(
                api = get(),
                uidProvider = get(),
                keyValueStorage = get(),
                json = Json { ignoreUnknownKeys = true },
                buildConfigProvider = get(),
                preferences = get(),
                legacyUserProvider = get(),
                userProvider = get(),
                tracker = get(),
            )
        } binds arrayOf(EventFlowProvider::class, Provider::class)
    }
}
