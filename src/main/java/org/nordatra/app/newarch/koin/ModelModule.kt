/*
 * Registers the app's shared services with Koin in two forms: ModelModule builds each object
 * inside its own definition, while ModelModuleDefinitions passes the resolving scope and call
 * parameters to separate builder functions. Single entries give one instance per Koin container,
 * built on first lookup, and factory entries give a new instance on every lookup. Nothing here
 * runs until a module is loaded into a started Koin application.
 */
package org.nordatra.app.newarch.koin

import android.preference.PreferenceManager
import org.nordatra.app.auth.AuthManager
import org.nordatra.app.features.pingoOnboarding.pingoProvider.baseProvider.PagePingoOnboardingBaseProvider
import org.nordatra.app.newarch.data.source.local.db.ChildrenLocationDatabase
import org.nordatra.app.newarch.manager.StickersManager
import org.nordatra.app.newarch.room.RoomDb
import org.nordatra.app.newarch.screen.emailconfirmation.model.EmailConfirmationModel
import org.nordatra.app.newarch.service.InMemoryPreference
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.Repository
import org.nordatra.app.newarch.service.events.EventsViewModel
import org.nordatra.app.newarch.service.rest.RestAPI
import org.nordatra.app.newarch.service.rest.adapter.ChildrenAppAdapter
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.utils.updater.UpdaterService
import org.nordatra.auth.ParentUserPreferences
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.main_activity.ToastManager
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.base.navigation.task.OldTasksKiller
import org.nordatra.base.network.BaseParamsInterceptor
import org.nordatra.base.network.FailedRequestInterceptor
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.RequestIdInterceptor
import org.nordatra.base.network.UpdateTokenInterceptor
import org.nordatra.base.utils.ResourceWrapper
import org.nordatra.db.KeyValueParamsProvider
import org.nordatra.network.ApiParamsProvider
import org.nordatra.network.HttpClientProvider
import org.nordatra.network.RequestLogger
import org.nordatra.network.ServerAvailabilityProblemsLogger
import org.nordatra.network.UserTokenUpdater
import org.nordatra.utils.MainThreadHandlerProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

object ModelModule {

    /**
     * Each lambda runs only when its type is first requested, so the order of entries does not
     * decide the order in which objects are built.
     */
    val modelModule = module {

        single { MainThreadHandlerProvider() }
        single { RequestLogger() }
        single { HttpClientProvider() }
        single { KeyValueParamsProvider() }
        single { ApiErrorTextProvider() }
        single { ResourceWrapper() }
        single { PagePingoOnboardingBaseProvider() }
        single { ApiParamsProvider() }
        single { ServerAvailabilityProblemsLogger() }
        single { FailedRequestInterceptor() }
        single { UpdateTokenInterceptor() }
        // singleOf takes the constructor reference and fills each constructor argument with get(),
        // so every argument type must be registered here or in another loaded module, or
        // resolution fails at first lookup.
        singleOf(::RequestIdInterceptor)
        singleOf(::BaseParamsInterceptor)
        singleOf(::FmkApiAdapterFactory)
        // As a factory, every injection point receives its own adapter, so no adapter state is
        // shared between callers.
        factory { ChildrenAppAdapter()}

        single { RestAPI() }
        factory { AuthManager() }
        single { RoomDb() }
        single { Repository() }
        single { StickersManager() }
        single { ToastManager() }
        // Factory as well: two screens asking for this model get two separate instances.
        factory { EmailConfirmationModel() }
        single { UserManager() }
        single { UserTokenUpdater() }
        single { NavigatorHolder() }
        singleOf(::OldTasksKiller)
        single { BasePresenterDependency() }
        // androidContext() throws unless Koin was started with an Android context; the default
        // SharedPreferences instance is then shared by everything that injects SharedPreferences.
        single { PreferenceManager.getDefaultSharedPreferences(androidContext()) }
        single { Preferences() }
        single { ParentUserPreferences() }
        single { InMemoryPreference() }
        single { UpdaterService() }
        factory { EventsViewModel() }
        single { ChildrenLocationDatabase() }
    }
}

object ModelModuleDefinitions {
    /**
     * The lambda has Module as its receiver, so it can serve as a module's declaration block;
     * inside each entry, this is the resolving Scope and it is the ParametersHolder passed to get
     * or inject.
     */
    private val modelModuleDefinition: Module.() -> Unit = {
        single { MainThreadHandlerProviderDefinition(this, it) }
        single { RequestLoggerDefinition(this, it) }
        single { FailedRequestInterceptorDefinition(this, it) }
        single { UpdateTokenInterceptorDefinition(this, it) }
        factory { ChildrenAppAdapterDefinition(this, it) }
        single { RestAPIDefinition(this, it) }
        factory { AuthManagerDefinition(this, it) }
        single { RoomDbDefinition(this, it) }
        single { RepositoryDefinition(this, it) }
        single { StickersManagerDefinition(this, it) }
        single { ToastManagerDefinition(this, it) }
        factory { EmailConfirmationModelDefinition(this, it) }
        single { UserManagerDefinition(this, it) }
        single { UserTokenUpdaterDefinition(this, it) }
        single { NavigatorHolderDefinition(this, it) }
    }

    /**
     * With createdAtStart set to false, no single in this module is built when Koin starts, only
     * on first request.
     */
    val modelModule = module(createdAtStart = false, moduleDeclaration = modelModuleDefinition)
}
