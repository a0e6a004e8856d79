/*
 * Builds an AppsUsagesDaoImpl from a dependency scope, as the factory function a definition calls
 * with a scope and a parameters holder. Four dependencies are passed as lazy values: preferences,
 * config store, the FirebaseInstallationTracker profile and the discount notifier. Each of these
 * is looked up from the scope only when the DAO first reads it. Every other dependency is resolved
 * at once, in the order written, before the constructor runs. Each lookup passes null for both
 * qualifier and parameters, so the unqualified definition of each type is the one used.
 */
package org.nordatra.app

import org.nordatra.app.newarch.deeplink.DeferredDeeplinkObserver
import unnamed.Action
import unnamed.AllInclusiveInteractor
import unnamed.AntiRemovalStateSource
import unnamed.AppsUsagesForPremiumCollector
import unnamed.BillingObserver
import unnamed.BuildConfigProvider
import unnamed.Callback2
import unnamed.ChildProtectionOffers
import unnamed.ConsentState
import unnamed.CrashReporter
import unnamed.FeatureFlags
import unnamed.GoalController
import unnamed.InstallReferrerTracker
import unnamed.KoinScope
import unnamed.LazyThreadSafetyMode
import unnamed.LoadStateListener
import unnamed.LocationTracker
import unnamed.MigrationService
import unnamed.NotificationPermissionAndChannelsAnalytics
import unnamed.Notifier
import unnamed.Observer
import unnamed.ParametersHolder
import unnamed.ProductsRefresher
import unnamed.PurchaseProcessingProvider
import unnamed.SettingsSync
import unnamed.StatisticsMonetizationExperiment
import unnamed.SubscriptionManager
import unnamed.SyncClient
import unnamed.SyncStateProvider
import unnamed.ThemeTracker
import unnamed.UserProvider
import kotlin.lazy as wrapWithScope

object AppsUsagesDaoFactory : Function2<KoinScope, ParametersHolder, AppsUsagesDaoImpl> {

    /**
     * Runs each time the definition needs an instance; the KoinScope argument, named parameters
     * here, is the source of every lookup below.
     */
    override fun invoke(parameters: KoinScope, source: ParametersHolder): AppsUsagesDaoImpl {
        // All four lazy wrappers share this mode. With SYNCHRONIZED, if two threads read a wrapper
        // at the same moment, its provider runs once and both threads get the same instance.
        val safetyMode = LazyThreadSafetyMode.SYNCHRONIZED
        val preferencesProvider = LazyPreferencesProvider(parameters, null, null)
        // The provider only holds on to the scope, so the Preferences lookup waits until
        // lazyPreferences is first read, not when this line runs.
        val lazyPreferences = wrapWithScope(safetyMode, preferencesProvider)

        // This is an eager lookup, done while the factory runs, unlike the four lazy values around
        // it.
        val installReferrerTracker: InstallReferrerTracker = parameters.get(
            InstallReferrerTracker::class,
            null,
            null
        )
        // Same pattern as preferences: LazyConfigStoreProvider keeps the scope with a null
        // qualifier and null parameters, and lazy delays the ConfigStore lookup until first read.
        val configStoreProvider = LazyConfigStoreProvider(parameters, null, null)
        val lazyConfigStore = wrapWithScope(safetyMode, configStoreProvider)

        val lazyProfileProvider = LazyProfileProvider(parameters, null, null)
        // The variable named lazy holds the deferred FirebaseInstallationTracker from
        // LazyProfileProvider and is the fourth constructor argument.
        val lazy = wrapWithScope(safetyMode, lazyProfileProvider)

        // The DiscountNotifier is deferred the same way, so it is only looked up once the DAO
        // first uses it.
        val discountNotifierProvider = LazyDiscountNotifierProvider(parameters, null, null)
        val lazyDiscountNotifier = wrapWithScope(safetyMode, discountNotifierProvider)

        // From here to the return, each lookup runs right away and in order, so every one of these
        // types must be resolvable when the DAO is created.
        val userProvider: UserProvider = parameters.get(
            UserProvider::class,
            null,
            null
        )
        val syncStateProvider: SyncStateProvider = parameters.get(
            SyncStateProvider::class,
            null,
            null
        )
        val syncClient: SyncClient = parameters.get(
            SyncClient::class,
            null,
            null
        )
        val subscriptionManager: SubscriptionManager = parameters.get(
            SubscriptionManager::class,
            null,
            null
        )
        val migrationService: MigrationService = parameters.get(
            MigrationService::class,
            null,
            null
        )
        val locationTracker: LocationTracker = parameters.get(
            LocationTracker::class,
            null,
            null
        )
        val themeTracker: ThemeTracker = parameters.get(
            ThemeTracker::class,
            null,
            null
        )
        val consentState: ConsentState = parameters.get(
            ConsentState::class,
            null,
            null
        )
        val settingsSync: SettingsSync = parameters.get(
            SettingsSync::class,
            null,
            null
        )
        val productsRefresher: ProductsRefresher = parameters.get(
            ProductsRefresher::class,
            null,
            null
        )
        val buildConfigProvider: BuildConfigProvider = parameters.get(
            BuildConfigProvider::class,
            null,
            null
        )
        val featureFlags: FeatureFlags = parameters.get(
            FeatureFlags::class,
            null,
            null
        )
        val antiRemovalStateSource: AntiRemovalStateSource = parameters.get(
            AntiRemovalStateSource::class,
            null,
            null
        )
        val observer: Observer = parameters.get(
            Observer::class,
            null,
            null
        )
        val action: Action = parameters.get(
            Action::class,
            null,
            null
        )
        val notifier: Notifier = parameters.get(
            Notifier::class,
            null,
            null
        )
        val goalController: GoalController = parameters.get(
            GoalController::class,
            null,
            null
        )
        val allInclusiveInteractor: AllInclusiveInteractor = parameters.get(
            AllInclusiveInteractor::class,
            null,
            null
        )
        val deferredDeeplinkObserver: DeferredDeeplinkObserver = parameters.get(
            DeferredDeeplinkObserver::class,
            null,
            null
        )
        val appsUsagesForPremiumCollector: AppsUsagesForPremiumCollector = parameters.get(
            AppsUsagesForPremiumCollector::class,
            null,
            null
        )
        val notificationPermissionAndChannelsAnalytics: NotificationPermissionAndChannelsAnalytics = parameters.get(
            NotificationPermissionAndChannelsAnalytics::class,
            null,
            null
        )
        val billingObserver: BillingObserver = parameters.get(
            BillingObserver::class,
            null,
            null
        )
        val statisticsMonetizationExperiment: StatisticsMonetizationExperiment = parameters.get(
            StatisticsMonetizationExperiment::class,
            null,
            null
        )
        val callback2: Callback2 = parameters.get(
            Callback2::class,
            null,
            null
        )
        val purchaseProcessingProvider: PurchaseProcessingProvider = parameters.get(
            PurchaseProcessingProvider::class,
            null,
            null
        )
        val crashReporter: CrashReporter = parameters.get(
            CrashReporter::class,
            null,
            null
        )
        val loadStateListener: LoadStateListener = parameters.get(
            LoadStateListener::class,
            null,
            null
        )
        val childProtectionOffers: ChildProtectionOffers = parameters.get(
            ChildProtectionOffers::class,
            null,
            null
        )
        // Arguments are positional. The Lazy values take positions one, three, four and five,
        // around installReferrerTracker, and the rest follow the order of the lookups above. Keep
        // both orders in step with AppsUsagesDaoImpl's constructor.
        return AppsUsagesDaoImpl(
            lazyPreferences,
            installReferrerTracker,
            lazyConfigStore,
            lazy,
            lazyDiscountNotifier,
            userProvider,
            syncStateProvider,
            syncClient,
            subscriptionManager,
            migrationService,
            locationTracker,
            themeTracker,
            consentState,
            settingsSync,
            productsRefresher,
            buildConfigProvider,
            featureFlags,
            antiRemovalStateSource,
            observer,
            action,
            notifier,
            goalController,
            allInclusiveInteractor,
            deferredDeeplinkObserver,
            appsUsagesForPremiumCollector,
            notificationPermissionAndChannelsAnalytics,
            billingObserver,
            statisticsMonetizationExperiment,
            callback2,
            purchaseProcessingProvider,
            crashReporter,
            loadStateListener,
            childProtectionOffers
        )
    }
}
