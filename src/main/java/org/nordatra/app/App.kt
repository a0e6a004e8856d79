/*
 * Sets up process-wide state when an app process starts: it migrates old preferences, starts the
 * Koin graph once, records font and density scales, and then runs main-process-only services. The
 * order is fixed. The constructor fills the static handles, attachBaseContext caps the font scale,
 * and onCreate calls initialize() before anything reads the injected fields. Processes whose name
 * contains the test marker return before any of this runs. The companion object holds the shared
 * preferences, editor, package manager and broadcast manager, and its helpers need initialize() to
 * have run first. A process lifecycle observer reports each return to the foreground.
 */
package org.nordatra.app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Handler
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.io.File
import org.nordatra.app.data.repository.GeoUrlRepository
import org.nordatra.geo.consumer.api.GeoConsumer
import org.nordatra.family.parent.Child
import org.nordatra.app.functions.Functions
import org.nordatra.appconfig.parent.R as AppConfigR
import org.nordatra.strings.R as StringsR
import unnamed.AboutModule
import unnamed.AccountModule
import unnamed.ActionsModule
import org.nordatra.base.navigation.task.ActivitiesStackProvider as ActivityStackTracker
import unnamed.AddressModule
import unnamed.AdsModule
import unnamed.AlertsModule
import unnamed.AnalyticsCollector
import org.nordatra.app.analytics.Analytics
import org.nordatra.app.newarch.koin.AnalyticsModule
import unnamed.AppBase
import unnamed.AppDependenciesModule
import unnamed.AppEnvironment
import unnamed.AppExecutors
import unnamed.AppFeaturesModule
import unnamed.AppHook
import unnamed.AppServicesModule
import unnamed.AppUpdater
import unnamed.ApplicationModule
import unnamed.AttributionTracker
import unnamed.AuthModules
import unnamed.BackupModule
import unnamed.BaseModule
import unnamed.BatteryModule
import unnamed.BillingModule
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.BuildConfigProvider
import unnamed.CacheModule
import unnamed.CallsModule
import unnamed.CameraModule
import unnamed.ChartModule
import unnamed.ChatModule
import unnamed.ChildModule
import org.nordatra.app.classes.UserSettings
import unnamed.ChildrenModule
import unnamed.ClientModule
import unnamed.CommonAppModule
import unnamed.CommonModule
import unnamed.ConfigModule
import unnamed.ConfigurationModule
import unnamed.ConsentViewModelModule
import unnamed.ConsumerRegistry
import unnamed.ContactsModule
import unnamed.ContentModule
import unnamed.CoreFeatureModule
import unnamed.CoreModuleHolder
import unnamed.CrashModule
import unnamed.CrashReporter
import unnamed.CurrentActivityProvider
import unnamed.DashboardModule
import unnamed.DataModule
import unnamed.DataSourcesModule
import org.nordatra.app.services.DataUpdater
import unnamed.DeepLinksModule
import unnamed.DefaultExtension
import unnamed.DependencyModule
import unnamed.DeviceInfo
import unnamed.DevicesModule
import org.koin.core.component.KoinComponent
import unnamed.DiModule
import unnamed.DiModuleProvider
import io.reactivex.plugins.RxJavaPlugins
import unnamed.EventsModule
import unnamed.ExperimentsModule
import unnamed.ExtensionSettings
import unnamed.FactoriesModule
import unnamed.FamilyModule
import unnamed.FeatureFlagsModule
import unnamed.FeedbackModule
import unnamed.FilesModule
import unnamed.FlagsModule
import unnamed.ForegroundTracker
import unnamed.GeoModule
import unnamed.GeoUrlProvider
import unnamed.HistoryModule
import unnamed.IdentityProvider
import unnamed.ImagesModule
import unnamed.InitializersModule
import unnamed.IntegrationModule
import unnamed.IntercomInit
import unnamed.InvitesModule
import unnamed.KoinModuleProvider
import org.nordatra.app.newarch.service.localization.LocalizationModule
import unnamed.LocaleModule
import unnamed.LocationModule
import unnamed.LogModule
import unnamed.LogTree
import unnamed.Logger
import unnamed.LoggingModule
import unnamed.MainMenuModule
import unnamed.ProtectionLevelModule
import unnamed.MainProcessModule
import unnamed.MainProcessSetup
import unnamed.MapEngine
import org.nordatra.app.MapModule
import unnamed.MapProviderType
import unnamed.MarketType
import unnamed.MediaModule
import org.nordatra.app.newarch.koin.MenuModule
import org.nordatra.app.presentation.root.SingleActivityModule
import unnamed.MessagingModule
import unnamed.MethodMarker
import unnamed.MobileServices
import unnamed.ModuleListBuilder
import unnamed.NavigationModule
import unnamed.NetworkModule
import unnamed.NetworkServices
import unnamed.NotificationsModule
import unnamed.NotificationsProvider
import unnamed.OnboardingModule
import unnamed.ParentAppModules
import unnamed.ParentFeaturesModule
import unnamed.ParentModule
import unnamed.PartnerModule
import unnamed.PaymentModule
import unnamed.PermissionsModule
import unnamed.PlatformModules
import unnamed.PreferencesModule
import unnamed.ProcessInit
import unnamed.ProcessNames
import unnamed.ProfileModule
import unnamed.ProfileScreenModule
import unnamed.ProviderModule
import unnamed.ProviderSelector
import unnamed.PurchasesModule
import unnamed.PushConfigModule
import unnamed.PushTokenStorage
import unnamed.RandomStrings
import unnamed.RatingModule
import unnamed.RemindersModule
import unnamed.RemoteConfigModule
import unnamed.ReportModule
import unnamed.ReportsModule
import unnamed.RouterModule
import unnamed.RoutesModule
import unnamed.SchedulerModule
import unnamed.ScopeModule
import unnamed.ScopedExtension
import unnamed.ScreenModules
import unnamed.ScreenViewModels
import unnamed.ScreensModule
import unnamed.SearchModule
import unnamed.SecurityModule
import unnamed.ServicesProvider
import unnamed.SessionModule
import unnamed.SessionTracker
import unnamed.SettingsModule
import unnamed.SettingsScreenModule
import unnamed.SharedModule
import unnamed.SoundsModule
import unnamed.SpecialModule
import unnamed.StatsModule
import unnamed.StatusModule
import unnamed.StartupTimer
import unnamed.StorageModule
import unnamed.StoreModule
import unnamed.SubscriptionModule
import unnamed.SupportChat
import unnamed.SupportModule
import unnamed.SyncInteractor
import unnamed.SystemModule
import unnamed.TariffsModule
import unnamed.TasksModule
import unnamed.ThemeModule
import unnamed.TimelineModule
import unnamed.ToggleModule
import unnamed.TrackingModule
import unnamed.TreeLogModules
import unnamed.VendorProvider
import unnamed.ViewModelModule
import unnamed.ViewedChildrenStorage
import unnamed.WalletModule
import unnamed.WatchModule
import unnamed.WebModule
import unnamed.WidgetsModule
import unnamed.WorkModule
import unnamed.WorkersModule
import unnamed.ZonesModule
import org.koin.android.ext.koin.androidContext
import unnamed.createDataModule
import unnamed.createDependencyModule
import org.koin.android.ext.android.inject
import org.koin.core.component.inject
import org.koin.dsl.module
import unnamed.referralModule
import unnamed.newPlacementsModule
import org.koin.core.context.startKoin
import androidx.work.Configuration as WorkConfiguration

/**
 * Application subclass that is also the process lifecycle observer and the WorkManager
 * configuration source. All `by inject()` fields resolve lazily through Koin, so none may be read
 * before initialize() has called startKoin.
 */
class App : AppBase(), AppHook, LifecycleEventObserver, WorkConfiguration.Provider {

    /**
     * Target state of the previous process lifecycle event, or null before the first event.
     * onStateChanged uses it to tell a start apart from a pause, since both arrive with target
     * state STARTED.
     */
    private var lastState: Lifecycle.State? = null

    private val analytics: AnalyticsCollector by inject()
    private val push: PushTokenStorage by inject()
    private val currentActivity: CurrentActivityProvider by inject()
    private val updater: AppUpdater by inject()
    private val map: MapEngine by inject()
    private val activityCallbacks: ActivityStackTracker by inject()
    private val attribution: AttributionTracker by inject()
    private val notifications: NotificationsProvider by inject()
    private val services: ServicesProvider by inject()
    private val vendor: VendorProvider by inject()
    private val deviceInfo: DeviceInfo by inject()
    private val buildConfig: BuildConfigProvider by inject()
    private val identity: IdentityProvider by inject()
    private val support: SupportChat by inject()
    private val sync: SyncInteractor by inject()

    /**
     * Secondary processes run under a name other than the package name. That difference is what
     * isMainProcess relies on.
     */
    // Named apart on the JVM: Application has a static getProcessName() since API 28.
    @get:JvmName("currentProcessName")
    private val processName: String by lazy { ProcessNames.current(this) }

    /**
     * For example, package "org.nordatra.app" with process "org.nordatra.app:remote" gives false.
     * Only an exact match counts as main.
     */
    private val isMainProcess: Boolean by lazy { packageName == processName }

    /**
     * A substring match anywhere in the process name. When it is true, onCreate skips all setup,
     * including Koin.
     */
    private val isTestApi: Boolean by lazy { processName.contains("testApiSetup") }

    /** WorkManager starts on its first use, with this configuration. */
    override val workManagerConfiguration: WorkConfiguration
        get() = WorkConfiguration.Builder().build()

    private val sessionTracker: SessionTracker by inject()
    private val foregroundTracker: ForegroundTracker by inject()

    /**
     * Runs during construction, before attachBaseContext and onCreate, so these statics exist
     * earliest. INSTANCE and CONTEXT work as a Context only once attachBaseContext has set the
     * base context.
     */
    init {
        INSTANCE = this
        CONTEXT = this
        // The no-argument Handler binds to the Looper of the constructing thread. An Application
        // is built on the main thread, so HANDLER posts there.
        HANDLER = Handler()
        StartupTimer.start(this)
    }

    /**
     * Copies every entry of the older preferences file into SP_SETTINGS at most once per data set.
     * The flag checked first is written even when nothing is copied. It needs SP_SETTINGS assigned
     * and must not use SP_EDITOR, which does not exist yet.
     */
    private fun migratePrefs() {
        if (SP_SETTINGS.getBoolean("is_shared_preferences_hotfixed", false)) {
            return
        }
        val oldPrefs = getSharedPreferences("map_type_provider_common", MODE_PRIVATE)

        // The old file is copied only when it holds this key. If the key is absent, nothing is
        // copied and the method only sets the done flag.
        if (oldPrefs.contains("isFirstLaunch")) {
            val editor = SP_SETTINGS.edit()
            // The branches cover every value type SharedPreferences can store. A key that already
            // exists in SP_SETTINGS is overwritten by the old file's value.
            for((key, value) in oldPrefs.all) {
                when(value) {
                    is String -> {
                        editor.putString(key, value)
                    }
                    is Set<*> -> {
                        // SharedPreferences stores sets only as string sets, so this cast matches
                        // what getAll returns for a set.
                        editor.putStringSet(key, value as Set<String>)
                    }
                    is Int -> {
                        editor.putInt(key, value)
                    }
                    is Long -> {
                        editor.putLong(key, value)
                    }
                    is Float -> {
                        editor.putFloat(key, value)
                    }
                    is Boolean -> {
                        editor.putBoolean(key, value)
                    }
                }
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the flag check on the next start sees the copied data.
            editor.apply()
        }

        // Marks the migration done whether or not the old file had data, so later starts return at
        // the first check.
        SP_SETTINGS.edit().apply {
            putBoolean("is_shared_preferences_hotfixed", true)
        }.apply()
    }

    @Synchronized
    override fun initialize() {
        if (isInitialized) {
            return
        }
        Logger.addTree(LogTree.init(this, false))
        // Must come before migratePrefs and before anything in the companion that reads
        // SP_SETTINGS. Reading the lateinit earlier throws UninitializedPropertyAccessException.
        SP_SETTINGS = getSharedPreferences("settings", MODE_PRIVATE)
        migratePrefs()
        // Created after the migration, so the shared editor is not mixed with the migration's own
        // editors.
        SP_EDITOR = SP_SETTINGS.edit()
        PM = packageManager
        BM = LocalBroadcastManager.getInstance(this)
        // Counts from the stored value without writing it back here. A stored 4 gives 5, and a
        // missing key gives 0 + 1 = 1.
        sessionNumber = SP_SETTINGS.getInt("server_analytics_session_number", 0) + 1
        startKoin {
            // With overrides disabled, any type bound twice across all the lists passed below
            // makes startup throw instead of one binding replacing the other.
            allowOverride(false)
            androidContext(this@App)
            // Koin looks definitions up by type when they are requested, so the position of a
            // module in this list does not decide what it can depend on. Only duplicates matter.
            modules(
                listOf(
                    BaseModule.createModule(),
                    MainProcessModule.createModule(isMainProcess),
                    module(moduleDeclaration = applicationShutdownLoggingModule),
                    module(moduleDeclaration = serviceModules(this@App)),
                    module(moduleDeclaration = deviceModules),
                    module(moduleDeclaration = appModules),
                    module(moduleDeclaration = featureModules),
                    module(moduleDeclaration = thirdPartyLibraries),
                    module(moduleDeclaration = androidComponentModules(this@App)),
                    ConfigModule.createModule(),
                    createDataModule(),
                    DataModule.createModule(),
                    CacheModule.provide(),
                    NetworkModule.createModule(),
                    StorageModule.createModule(),
                    SecurityModule.createModule(),
                    LocaleModule.createModule(),
                    ThemeModule.createModule(),
                    NavigationModule.createModule(),
                    ReportsModule.createModule(),
                    PaymentModule.createModule(),
                    ScreensModule.createModule(),
                    BillingModule.createModule(),
                    ParentModule.createModule(),
                    KoinModuleProvider.createModule(),
                    ChildrenModule.createModule(),
                    ViewModelModule.createModule(),
                    WorkModule.createModule(),
                    PermissionsModule.createModule(),
                    SettingsModule.createModule(),
                    LocationModule.createModule(),
                    MapModule.createModule(),
                    ContactsModule.createModule(),
                    ChildModule.createModule(),
                    AlertsModule.createModule(),
                    RemindersModule.createModule(),
                    WalletModule.createModule(),
                    LoggingModule.createModule(),
                    AppFeaturesModule.createModule(),
                    createDependencyModule(),
                    TrackingModule.createModule(),
                    StoreModule.createModule(),
                    NetworkServices.createModule(),
                    ScreenViewModels.getViewModelModule(),
                    DiModuleProvider.createModule(),
                    SchedulerModule.createModule(),
                    FlagsModule.createModule(),
                    ExperimentsModule.createModule(),
                    TreeLogModules.createModule(LogTree.get()),
                    AppDependenciesModule.appModule,
                    ConfigurationModule.createModule(),
                    ToggleModule.createModule(),
                    AnalyticsModule.createModule(),
                    SharedModule.createModule(),
                    ReportModule.createModule(),
                    BackupModule.createModule(),
                    ClientModule.createModule(),
                    ProfileModule.createModule(),
                    ConsentViewModelModule.createModule(),
                    PreferencesModule.createPreferencesModule(),
                    WatchModule.createModule(),
                    DiModule.createModule(),
                    AdsModule.createModule(),
                    LogModule.createModule(LogTree.get()),
                    ChartModule.createModule(),
                    DependencyModule.createModule(),
                    SystemModule.createModule(),
                    CommonAppModule.getModule(),
                    referralModule(),
                    newPlacementsModule(),
                    HistoryModule.createModule(),
                    CoreFeatureModule.createModule(),
                    SpecialModule.createModule(),
                    CoreModuleHolder.createModule(),
                    ProviderModule.createModule(),
                    NotificationsModule.createModule(),
                    ApplicationModule.createModule(),
                    StatsModule.createModule(),
                    GeoModule.createModule(),
                    RatingModule.createModule(),
                    RoutesModule.createRoutesModule(),
                    AddressModule.createModule(),
                    SubscriptionModule.createModule(),
                    MainMenuModule.createModule(),
                    ProtectionLevelModule.createModule(),
                    AuthModules.createModule(),
                    ParentFeaturesModule.createModule(),
                    ParentAppModules.createModule("example.parent"),
                    FeatureFlagsModule.createModule(),
                    PartnerModule.createModule(),
                    SessionModule.createModule(),
                    RouterModule.createModule(),
                    ScopeModule.createModule(),
                    DataSourcesModule.createModule(),
                    RemoteConfigModule.createModule(),
                    FilesModule.createModule(),
                    ContentModule.createModule(),
                    AppServicesModule.createModule(),
                    CommonModule.createModule(),
                    IntegrationModule.createModule(),
                    CrashModule.createModule(),
                    PurchasesModule.createModule(),
                    LocalizationModule.createModule(),
                    FactoriesModule.createModule(),
                    PushConfigModule.createModule(),
                    InitializersModule.createModule(),
                    DashboardModule.createModule(),
                    OnboardingModule.createModule(),
                    MessagingModule.createModule(),
                    SoundsModule.createModule(),
                    ZonesModule.createModule(),
                    TasksModule.createModule(),
                    DevicesModule.createModule(),
                    EventsModule.createModule(),
                    CallsModule.createModule(),
                    AccountModule.createModule(),
                    FamilyModule.createModule(),
                    BatteryModule.createModule(),
                    ActionsModule.createModule(),
                    ImagesModule.createModule(),
                    WebModule.createModule(),
                    MediaModule.createModule(),
                    ChatModule.createModule(),
                    TimelineModule.createModule(),
                    FeedbackModule.createModule(),
                    DeepLinksModule.createModule(),
                    SearchModule.createModule(),
                    WidgetsModule.createModule(),
                    CameraModule.createModule(),
                    InvitesModule.createModule(),
                    TariffsModule.createModule(),
                    StatusModule.createModule(),
                    MenuModule.createModule(),
                    SupportModule.createModule(),
                    SettingsScreenModule.createModule(),
                    ProfileScreenModule.createModule(),
                    AboutModule.createModule(),
                    SingleActivityModule.createModule(),
                    module(moduleDeclaration = appBindings(this@App)),
                    WorkersModule.createModule(workerDefinitions(this@App))
                )
            )
            // These later modules calls add to the same Koin application, so the no-override rule
            // also covers the lists added here against everything already loaded above.
            modules(ModuleListBuilder.build(lazyModuleDefinitions))
            modules(PlatformModules.all())
            modules(ScreenModules.all())
            install(DefaultExtension.create())
            install(ScopedExtension.create(ExtensionSettings()))
        }
        // Set only after startKoin returns, so an exception during module loading leaves the flag
        // false.
        isInitialized = true
    }

    /**
     * Runs after the constructor and before onCreate, so fontScale and densityScale are already
     * set when onCreate starts.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        adjustFontScale(base)
    }

    /**
     * The system delivers a new configuration, for example after a change to the font-size
     * setting, and the cap is applied again to the base context.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val context: Context = baseContext
        adjustFontScale(context)
    }

    // Stores the system font scale and dpi ratio, then caps the font scale at 1.0
    private fun adjustFontScale(context: Context) {
        // The uncapped system value is stored first, so fontScale keeps, for example, 1.3 even
        // after the resources are reset to 1.0. Missing resources give 0.
        fontScale = context.resources?.configuration?.fontScale ?: 0f
        val xdpi = context.resources?.displayMetrics?.xdpi ?: 0f
        // For example, densityDpi 440 with xdpi 403.4 gives about 1.09.
        densityScale = (context.resources?.displayMetrics?.densityDpi ?: 0) / xdpi
        // The 0.01 margin leaves values such as 1.0 or 0.85 untouched. Only larger settings, such
        // as 1.15 or 1.3, are reset.
        if (fontScale > 1.01f) {
            val configuration = Configuration()
            configuration.fontScale = 1.0f
            val displayMetrics = context.resources.displayMetrics
            // scaledDensity is recomputed from the capped scale, so with density 2.75 text is
            // scaled by 2.75 instead of 2.75 × 1.3 ≈ 3.58.
            displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density
            context.resources.updateConfiguration(configuration, displayMetrics)
        }
    }

    // Deletes the cached ZoomTables.data file once
    private fun runGoogleBugFix() {
        // Runs on a background executor so the file check and delete stay off the main thread
        // during onCreate.
        AppExecutors.background().execute {
            val sharedPreferences = getSharedPreferences("google_bug", MODE_PRIVATE)
            // "Once" is kept by the "fixed" key in its own preferences file. The key is written
            // whether or not the file existed, and the result of delete() is ignored.
            if (!sharedPreferences.contains("fixed")) {
                val file = File(filesDir, "ZoomTables.data")
                if (file.exists()) {
                    file.delete()
                }
                sharedPreferences.edit().putBoolean("fixed", true).apply()
            }
        }
    }

    /**
     * Every process except a test API process runs the common part: initialize, the lifecycle
     * observer, the crash and Rx handlers, and the activity callbacks. Only the main process also
     * starts sync, support chat, maps, attribution and notifications.
     */
    override fun onCreate() {
        super.onCreate()
        // Returning here leaves Koin unstarted, so in this process any injected field would throw
        // when read.
        if (isTestApi) {
            return
        }

        AppEnvironment.init(this@App, false)
        initialize()
        Analytics.init(this@App)

        if (isMainProcess) {
            // identity and deviceInfo are resolved here for the first time, which is why this
            // block comes after initialize().
            ConsumerRegistry.initialize(this@App, "YOUR_APP_ID", GeoUrlProvider(), identity.get(), deviceInfo.getDeviceId())
            // The older geo consumer, which ParentUserManager activates with the parent's token.
            GeoConsumer.init(this@App, buildConfig.appVersion, GeoUrlRepository(this@App))
        }

        // On registration, the lifecycle registry sends this observer the events that bring it up
        // to the current process state, then each later change.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        analytics.setEnabled(true)
        // getUid() creates and stores the identifier on the first run, so the crash reporter
        // always gets a non-null id.
        CrashReporter.setUserInfo(getString(StringsR.string.lang), resources.configuration.locale.language, getUid())
        // RxJava errors that cannot be delivered go to the logger instead of reaching the thread's
        // uncaught-exception handler.
        RxJavaPlugins.setErrorHandler { error -> Logger.exception(error) }

        // Runs in every non-test process. The preference marker keeps the delete to one time per
        // data set.
        runGoogleBugFix()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        updater.start()
        ProcessInit.run(this@App)

        // activityTracker lives in the companion and is injected lazily, so this registration also
        // depends on Koin having started.
        registerActivityLifecycleCallbacks(activityTracker)
        registerActivityLifecycleCallbacks(activityCallbacks)

        if (isMainProcess) {
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

            // The handler installed before this one is captured first, so errors that are not
            // matched still reach it. If there was none, they are only logged.
            Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                Logger.error(error, "Uncaught error handler")
                // Errors mentioning chromium are only reported and not passed to the default handler
                val isChromiumError = error.javaClass.name.contains("chromium") ||
                    error.message?.contains("chromium") == true ||
                    error.stackTrace.any { element ->
                        element.javaClass.name.contains("chromium") ||
                            element.className.contains("chromium") ||
                            (element.fileName != null &&
                                (element.fileName.contains("chromium") || element.methodName.contains("chromium")))
                    }
                // A match on the class name, the message or any stack frame is enough. A matched
                // error is recorded as non-fatal and is not passed on to the previous handler.
                if (isChromiumError) {
                    CrashReporter.recordNonFatal(error)
                } else {
                    defaultHandler?.uncaughtException(thread, error)
                }
            }

            MainProcessSetup.run()
            // Both keys are read from resources in the main process only. The background task on
            // the next line runs after support.init has been called.
            support.init(
                getString(AppConfigR.string.intercom_api_key),
                getString(AppConfigR.string.intercom_app_id)
            )
            AppExecutors.background().execute(IntercomInit(this@App))
            sync.start()

            DataUpdater.start()

            MobileServices.init(this@App, vendor, services)

            // Only for this market type is the map provider preference set before map.prepare()
            // runs on the following lines.
            if (vendor.get() == MarketType.Huawei) {
                ProviderSelector.setPreferred(MapProviderType.MAP)
            }
            map.prepare()
            // The token string comes from ruStoreToken below.
            attribution.init(this, ruStoreToken(this))
            notifications.setup()
        }
        // PM comes from initialize(), so this lookup needs that call to have completed. A failing
        // lookup is logged, and the rest of onCreate still runs.
        try {
            val pi = PM.getPackageInfo(packageName, 0)

            // On a first run the stored value is the default 0, which never equals a real install
            // time. After a reinstall the new install time also differs, so both cases clear the
            // push token and its sent flag.
            if (SP_SETTINGS.getLong("app_install_time", 0) != pi.firstInstallTime) {
                SP_EDITOR.putLong("app_install_time", pi.firstInstallTime)
                // The stored token is cleared and marked as not sent, so the next token is treated
                // as new.
                push.setToken(null)

                push.setTokenSent(false)
            }

        } catch (e: Exception) {
            Logger.exception(e)
        }
        // Runs last in every non-test process, after the optional install-time check.
        sessionTracker.onAppStarted()
    }

    /**
     * Fires onForeground only when the process moves up into STARTED. For example, ON_START after
     * CREATED fires, but ON_PAUSE after RESUMED, whose target state is also STARTED, does not. It
     * also needs a current activity.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event.targetState == Lifecycle.State.STARTED && lastState != Lifecycle.State.RESUMED && currentActivity.get() != null) {
            foregroundTracker.onForeground()
        }
        // Updated on every event, including ON_STOP, whose target is CREATED, so the next ON_START
        // is seen as a new start.
        lastState = event.targetState
    }

    /**
     * Android does not call onTerminate on production devices, so this log line appears only in
     * emulated process environments.
     */
    override fun onTerminate() {
        super.onTerminate()
        Logger.info("onTerminate")
    }

    /**
     * As a KoinComponent, its `by inject()` fields resolve from the global Koin instance on first
     * read, so they work only after initialize() has started Koin.
     */
    companion object : KoinComponent {

        /**
         * A single editor shared by all callers. A put through it is written only when some caller
         * later runs apply or commit on this editor, and that call writes every put pending at
         * that point.
         */
        lateinit var SP_EDITOR: SharedPreferences.Editor

        lateinit var CONTEXT: Application

        lateinit var INSTANCE: App

        lateinit var PM: PackageManager

        lateinit var HANDLER: Handler

        lateinit var BM: LocalBroadcastManager

        /**
         * Readable from Java as a static getter, but only initialize() sets it.
         */
        @JvmStatic
        var sessionNumber: Int = 0
            private set

        /**
         * Lives in the companion, so it is one flag per process rather than per App instance.
         */
        private var isInitialized = false

        /**
         * Holds the uncapped system font scale, so callers can see the user's real setting even
         * though resources are capped at 1.0.
         */
        @JvmStatic
        var fontScale: Float = 0f
            private set

        @JvmStatic
        var densityScale: Float = 0f
            private set

        /**
         * Assigned in initialize(). Every companion helper that touches preferences, including
         * getUid, throws if it is called earlier.
         */
        lateinit var SP_SETTINGS: SharedPreferences

        /**
         * Injected lazily on first read, which happens through storageId or isChildStale.
         */
        private val storage: ViewedChildrenStorage by inject()

        private val activityTracker: ActivityTracker by inject()

        /**
         * Delegates to the storage on each read, with no caching here.
         */
        val storageId: String
            get() = storage.getId()

        /** Whether the child's functions (its menu) include the events: the parent screen's events tab. */
        @JvmStatic
        fun isEventsEnabled(child: Child): Boolean =
            Functions.getFunctionsForChild(child, true).any { it?.functionId == Functions.FUNC_EVENTS }

        /**
         * Returns the stored identifier, or on the first call generates one with
         * RandomStrings.generate(10), stores it under "uid" and returns it. Every later call
         * returns that same value.
         */
        @JvmStatic
        fun getUid(): String {
            var deviceId = SP_SETTINGS.getString("uid", null)
            if (deviceId == null) {
                deviceId = RandomStrings.generate(10)
                // apply() on the shared editor also writes any other puts pending in it at this
                // moment.
                SP_EDITOR.putString("uid", deviceId).apply()
            }
            return deviceId!!
        }

        /**
         * Compares when the child was last viewed with when its events were last updated.
         */
        @MethodMarker
        fun isChildStale(activeChild: Child?): Boolean {
            // A null child, or a child without an id, never counts as stale.
            if (activeChild?.childId == null) {
                return false
            }
            // The child's update time is the server's timestamp of its newest events (UserSettings).
            val updateTime = UserSettings.getEventsUpdateTime(activeChild)
            // For example, last viewed 1000 and updated 1500 gives true. Equal times give false,
            // because the check is strict.
            return storage.getLastViewedTime(activeChild.childId) < updateTime
        }

        /**
         * Chooses the token resource by build store.
         */
        private fun appsFlyerToken(
            buildConfig: BuildConfigProvider,
            context: Context
        ): String {
            // The store compared here gets its own token resource. Every other store gets the
            // default resource.
            val resId = if (buildConfig.getStore() == BuildConfigProvider.BuildStore.HUAWEI) {
                AppConfigR.string.huawei_appsflyer_application_token
            } else {
                AppConfigR.string.appsflyer_application_token
            }

            return context.getString(resId)
        }

        private fun facebookAppId(context: Context): String {
            return context.getString(AppConfigR.string.facebook_app_id)
        }

        /**
         * Read from resources on each call. onCreate passes it to attribution.init, in the main
         * process only.
         */
        private fun ruStoreToken(context: Context): String {
            return context.getString(AppConfigR.string.ru_store_push_project_token)
        }
    }
}
