package org.nordatra.app.newarch.screen.firstsession

import android.content.Context
import org.nordatra.app.activityes.parent.LocationUpdater
import org.nordatra.app.activityes.parent.map.ChildLocationsMapper
import org.nordatra.app.activityes.parent.map.ChildPinProvider
import org.nordatra.app.experiments.LoaderOnMapExperiment
import org.nordatra.app.experiments.MenuUiExperiment
import org.nordatra.app.experiments.mtsJuniorExperiment.experiments.MtsFirstSessionButtonExperiment
import org.nordatra.app.experiments.parentLocation.ParentLocationAnalytics
import org.nordatra.app.experiments.paywallBeforePersonalization.PaywallBeforePersonalizationPrefs
import org.nordatra.app.features.realtime.SaleRealtimeSettings
import org.nordatra.app.newarch.data.provider.GeoObserverProvider
import org.nordatra.app.newarch.data.provider.PermissionProvider
import org.nordatra.app.newarch.data.repository.CaptureImageRepository
import org.nordatra.app.newarch.data.repository.ChildInfoRepository
import org.nordatra.app.newarch.data.repository.SafeAreaRepository
import org.nordatra.app.newarch.data.repository.UserStateRepository
import org.nordatra.app.newarch.data.source.local.dao.DataSafeAreaDao
import org.nordatra.app.newarch.data.source.local.gateway.SafeAreaLocalGateway
import org.nordatra.app.newarch.data.source.remote.adapter.ChildInfoAdapter
import org.nordatra.app.newarch.data.source.remote.adapter.SafeAreaAdapter
import org.nordatra.app.newarch.data.source.remote.adapter.UserStateAdapter
import org.nordatra.app.newarch.data.source.remote.gateway.SafeAreaRemoteGateway
import org.nordatra.app.newarch.domain.interactor.CaptureImageInteractor
import org.nordatra.app.newarch.domain.interactor.ChildInfoInteractor
import org.nordatra.app.newarch.domain.interactor.ChildStateInteractor
import org.nordatra.app.newarch.domain.interactor.ParentLocationInteractor
import org.nordatra.app.newarch.domain.interactor.PermissionInteractor
import org.nordatra.app.newarch.domain.interactor.SafeAreasInteractor
import org.nordatra.app.newarch.domain.interactor.SoundEnabledDelegate
import org.nordatra.app.newarch.screen.setchild.FirstSessionChildSetupPreferences
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.separation.sos.SosAnalytics
import org.nordatra.app.utils.experiments.MegafonExperiment
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.child.api.ChildProvider
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.paywalls.experiments.PaywallBeforePersonalizationExperiment
import org.nordatra.routes.AddressResolver
import org.nordatra.routes.domain.interactor.LocalizationInteractor
import org.nordatra.sound_around.parent.api.SoundEnabledInteractor
import org.nordatra.urls.domain.UrlsProvider
import org.koin.dsl.module

object FirstSessionModule {
    /**
     * Each call builds a new module instance.
     */
    fun create() = module {

        // factory gives a new presenter on every request, so each one gets its own scope of the
        // objects below.
        factory { FirstSessionPresenter(
            get<BasePresenterDependency>(),
            get<ChildrenUtils>(),
            get<MegafonExperiment>(),
            get<Preferences>(),
            get<SosAnalytics>(),
            get<LocalizationInteractor>(),
            get<ParentLocationAnalytics>(),
            get<SoundEnabledDelegate>(),
            get<PaywallBeforePersonalizationExperiment>(),
            get<ChildProvider>(),
            get<PaywallBeforePersonalizationPrefs>(),
            get<MenuUiExperiment>(),
            get<ParentLocationInteractor>(),
            get<MtsFirstSessionButtonExperiment>(),
            get<LoaderOnMapExperiment>()
        ) }

        // Each FirstSessionPresenter scope holds its own single copy of every definition below;
        // they are dropped when that scope is closed.
        scope<FirstSessionPresenter> {
            // The selected child is read once, on first request in this scope, and kept for the
            // scope's life; picking another child later does not change this instance or anything
            // built from it.
            scoped { get<ChildrenUtils>().selectedChild }
            // This is derived from the scoped Child above, so it always matches the child the pins
            // and mapper use.
            scoped { get<Child>().childId }

            // The API URL is resolved lazily, each time the adapter asks for it
            scoped { get<FmkApiAdapterFactory>().createAdapter(UserStateAdapter::class.java, apiUrlProvider = { get<UrlsProvider>().getApiUrl() }) }
            scoped { UserStateRepository(get<UserStateAdapter>()) }
            // It shares the same SafeAreaRepository and UserStateRepository instances as the rest
            // of this scope.
            scoped { ChildStateInteractor(get<GeoObserverProvider>(), get<SafeAreaRepository>(), get<ChildrenUtils>(), get<UserStateRepository>()) }
            scoped { ChildPinProvider(get<Child>()) }
            scoped { ChildLocationsMapper(get<Context>(), get<ChildPinProvider>(), get<SaleRealtimeSettings>()) }
            scoped { PermissionProvider(get<Context>()) }
            scoped { CaptureImageRepository(get<Context>()) }
            scoped { PermissionInteractor(get<PermissionProvider>()) }
            // The argument type is inferred from the constructor parameter.
            scoped { CaptureImageInteractor(get()) }
            scoped { FirstSessionChildSetupPreferences(get<Context>()) }
            // Same lazy URL lookup as the user state adapter, so a changed API URL is picked up
            // without rebuilding the adapter.
            scoped { get<FmkApiAdapterFactory>().createAdapter(SafeAreaAdapter::class.java, apiUrlProvider = { get<UrlsProvider>().getApiUrl() }) }
            scoped { get<FmkApiAdapterFactory>().createAdapter(ChildInfoAdapter::class.java, apiUrlProvider = { get<UrlsProvider>().getApiUrl() }) }

            scoped { SafeAreaRemoteGateway(get<AddressResolver>(), get<SafeAreaAdapter>(), get<ApiErrorTextProvider>()) }
            scoped { SafeAreaLocalGateway(get<DataSafeAreaDao>()) }
            // Koin resolves on first get, so the order of these definitions does not matter.
            scoped { SafeAreaRepository(get<SafeAreaRemoteGateway>(), get<SafeAreaLocalGateway>()) }

            scoped { ChildInfoRepository(get<ChildInfoAdapter>()) }
            scoped { SafeAreasInteractor(get<SafeAreaRepository>(), get<LocationUpdater>()) }
            scoped { ChildInfoInteractor(get<ChildInfoRepository>()) }
            scoped { SoundEnabledDelegate(get<SoundEnabledInteractor>()) }
        }
    }
}
