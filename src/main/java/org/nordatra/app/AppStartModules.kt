package org.nordatra.app

import android.app.Application
import android.content.SharedPreferences
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.nordatra.app.fcm.PushHandlerImpl
import org.nordatra.app.newarch.koin.KeyValueParamsProviderDefinition
import org.nordatra.db.KeyValueParamsProvider
import unnamed.ItemsProvider
import unnamed.Notifier
import unnamed.MissedCallsAnalytics
import unnamed.MissedCallsPushAnalytics
import unnamed.PushClickTracker
import unnamed.PushParser
import org.nordatra.app.utils.updater.UpdaterService
import org.nordatra.attribution.AttributionTrackerStandIn
import org.nordatra.app.utils.updater.UpdaterServiceImpl
import org.nordatra.base.navigation.task.ActivitiesStackProvider
import unnamed.AppUpdater
import unnamed.ActivityStackProvider
import unnamed.AttributionTracker
import unnamed.BuildConfigProvider
import unnamed.BuildConfigProviderDefinition
import unnamed.CurrentActivityProvider
import unnamed.DeviceInfo
import unnamed.EnvironmentProvider
import unnamed.ForegroundTracker
import unnamed.IdentityProvider
import unnamed.MapEngine
import unnamed.NotificationChannelCreator
import unnamed.NotificationsProvider
import unnamed.PushTokenPreferences
import unnamed.PushTokenStorage
import unnamed.ServicesProvider
import unnamed.SessionTracker
import unnamed.SupportChat
import unnamed.SyncInteractor
import unnamed.TimeSynchronizer
import unnamed.UidProvider
import unnamed.VendorProvider
import unnamed.ViewedChildrenStorage

/*
 * The declarations App's module list names. Each gets the definitions of its holder file whose
 * classes are in the build; the holders themselves (ServicesModule.kt, FourthModule.kt,
 * AppModuleInitializer.kt, unnamed/FeatureRegistry.kt) join as their classes compile.
 */

/** On shutdown the children's live updates stop (ShutdownAction); it holds no definition. */
val applicationShutdownLoggingModule: Module.() -> Unit = { }

/** The app's services App starts in onCreate (ServicesModule). */
fun serviceModules(app: Application): Module.() -> Unit = {
    single<UpdaterService> { UpdaterServiceImpl() }
    single { AppUpdater(get(), get()) }
    single { SupportChat(app) }
    single { MapEngine(app) }
    single<PushTokenStorage> { PushTokenPreferences(get<SharedPreferences>()) }
    // AnalyticsCollector is the vendor's event analytics (VendorAnalytics, IntegrationModule's).
    single<AttributionTracker> { AttributionTrackerStandIn() }
    // App's start starts the network clock's periodic synchronization (SntpTimeProvider, ParentModule's TimeSynchronizer).
    single<SyncInteractor> { SyncInteractor(get<TimeSynchronizer>()::sync) }
    single<NotificationsProvider> { NotificationsProvider { get<NotificationChannelCreator>().createAllChannels() } }
}

/** Device facts (FourthModule). */
val deviceModules: Module.() -> Unit = {
    single<BuildConfigProvider> { BuildConfigProviderDefinition()(this, it) }
    single { DeviceInfo(get()) }
    single { ServicesProvider(get()) }
    single { VendorProvider(get()) }
}

/** App-wide definitions of AppModule.kt; none of its classes are in the build. */
val appModules: Module.() -> Unit = { }

/** Feature contributions of FeatureModule.kt; none of its classes are in the build. */
val featureModules: Module.() -> Unit = { }

/** Android components, the environment the app reports and the device uid (AppModuleInitializer). */
fun androidComponentModules(app: Application): Module.() -> Unit = {
    single { ActivitiesStackProvider() }
    single<ActivityStackProvider> { get<ActivitiesStackProvider>() }
    single<CurrentActivityProvider> {
        val stack = get<ActivitiesStackProvider>()
        CurrentActivityProvider { stack.getTopActivity() }
    }
    single { ActivityTracker() }
    // The authority of the app's key-value provider (KeyValueProvider, declared in the manifest).
    single<KeyValueParamsProvider> { KeyValueParamsProviderDefinition(this, it) }
    single { IdentityProvider(app) } bind EnvironmentProvider::class
    single<UidProvider> { UidProvider { App.getUid() } }
    single { PushHandlerImpl(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) } binds
        arrayOf(Notifier::class, ItemsProvider::class)
    single { PushParser(get()) }
    single<MissedCallsAnalytics> { MissedCallsPushAnalytics(get()) }
    single { PushClickTracker(get(), get()) }
}

/** App's own trackers (FourthModule's app bindings). */
fun appBindings(app: App): Module.() -> Unit = {
    single { SessionTracker(get()) { App.sessionNumber } }
    single { ForegroundTracker() }
    single { ViewedChildrenStorage(get()) }
}

/**
 * The app's WorkManager workers. Each has WorkManager's (Context, WorkerParameters) constructor and is made by
 * its default factory (App's workManagerConfiguration), reading its dependencies as a KoinComponent: none needs a definition.
 */
fun workerDefinitions(app: App): Module.() -> Unit = { }

/** Feature modules loaded after the main list (FeatureRegistry); none is in the build yet. */
val lazyModuleDefinitions: List<() -> Module> = emptyList()
