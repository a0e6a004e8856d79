package unnamed

import android.content.Context
import org.koin.core.module.Module
import org.koin.dsl.module

/*
 * Start copies of the module objects and helpers App's list names whose holder files (named on
 * each) do not compile yet: each holds the holder's definitions whose classes are in the build
 * (none yet). When a holder compiles, it joins the build and its copy here is deleted.
 */

/** Copy of unnamed/DataModule.kt (InstallReferrerTracker, DataModuleBuilder). */
object DataModule {
    fun createModule(): Module = module {
        single<InstallReferrerTracker> { RepositoryImpl(get(), get(), get()) }
    }
}

/** Copy of unnamed/DataModule.kt dataModule() and unnamed/DataModuleKt.kt (DeeplinkCarrier ...). */
fun createDataModule(): Module = module { }

/** Copy of unnamed/CacheModule.kt (DeepLinkHandler). */
object CacheModule {
    fun getModule(): Module = module {
        single { DeepLinkHandler() }
    }
}

/** Copy of unnamed/KoinModuleProvider.kt (FamilyPreferences, SelectDevicePresenter). */
object KoinModuleProvider {
    fun createModule(): Module = module { }
}

/** Copy of unnamed/ViewModelModule.kt (ScreenViewModel). */
object ViewModelModule {
    fun createModule(): Module = module { }
}

/** Copy of unnamed/DependencyModule.kt (DependencyModuleDefinitions). */
object DependencyModule {
    fun createModule(): Module = module { }
}

/** Copy of unnamed/DependencyModule.kt createDependencyModule() (AuthExperimentLauncher). */
internal fun createDependencyModule(): Module = module { }

/** Copy of unnamed/TrackingModule.kt (AppsFlyer tracking). */
object TrackingModule {
    fun createModule(): Module = module { }
}

/** Copy of unnamed/DiModuleProvider.kt (no-op analytics, listener, experiments). */
object DiModuleProvider {
    fun createModule(): Module = module { }
}

/** Copy of unnamed/TreeLogModules.kt (TreeLogViewModel). */
internal object TreeLogModules {
    fun createModule(treeLog: LogTree): Module = module { }
}

/** Copy of unnamed/AppDependenciesModule.kt (photo picker, capture image). */
object AppDependenciesModule {
    fun createAppModule(): Module = module { }
}

/** Copy of unnamed/ToggleModule.kt (ToggleModuleSetup). */
internal object ToggleModule {
    fun createModule(): Module = module { }
}

/** Copy of unnamed/ConsentViewModelModule.kt (GeoWaitingPresenter). */
object ConsentViewModelModule {
    fun createModule(): Module = module { }
}

/** Copy of unnamed/PreferencesModule.kt (FcmTokenStorage as TokenProvider). */
object PreferencesModule {
    fun createPreferencesModule(): Module = module { }
}

/** Copy of unnamed/DiModule.kt (child locations). */
internal object DiModule {
    fun createModule(): Module = module { }
}

/** Copy of support/referral/ReferralModuleCreate1.kt + routers/RoutersModule.kt. */
fun referralModule(): Module = module { }

/** Copy of unnamed/CoreModuleHolder.kt (navigators of the map screen). */
object CoreModuleHolder {
    fun createModule(): Module = module { }
}

/** Copy of unnamed/RoutesModule.kt (feed and routes history). */
object RoutesModule {
    fun createRoutesModule(): Module = module { }
}

/** Copy of unnamed/AddressModule.kt (geocoding, address store). */
object AddressModule {
    fun createModule(): Module = module { }
}

/** Copy of unnamed/AuthModules.kt (mail and code sign-in screens). */
object AuthModules {
    fun createModule(): Module = module { }
}

/** Copy of unnamed/ScopeModule.kt (status card). */
object ScopeModule {
    fun createModule(): Module = module { }
}

/** Copy of unnamed/GeoUrlProvider.kt (geo server URL from the servers API). */
internal class GeoUrlProvider

/**
 * Copy of unnamed/ConsumerRegistry.kt: the geo consumer SDK graph (DaggerAppComponent) is not in
 * the build, so initialize keeps what it was given for it.
 */
object ConsumerRegistry {
    var settings: List<Any>? = null
        private set

    @JvmStatic
    internal fun initialize(context: Context, appVersion: String, urlProvider: GeoUrlProvider, env: String, deviceId: String) {
        settings = listOf(appVersion, urlProvider, env, deviceId)
    }
}

/** Copy of unnamed/DataUpdater.kt (children, billing, location and settings sync). */
object DataUpdater {
    fun subscribeChildren() {}
}
