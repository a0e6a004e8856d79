/*
 * Wires the parent map screen into Koin: a factory builds a MapMainPresenter for a given child id,
 * and a scope keyed to MapMainPresenter holds per-presenter objects such as the user-state
 * repository, pin provider and focus-button strategies. Scoped definitions resolve only from a
 * scope opened for a presenter instance and are cached for that scope's lifetime. Singles are
 * shared across the whole container, while factories produce a fresh instance on every injection.
 * Definitions resolve lazily, so their order in the block does not matter.
 */
package org.nordatra.app.activityes.parent.map

import android.content.Context
import android.content.SharedPreferences
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.activityes.parent.InformerActionDelegate
import org.nordatra.app.activityes.parent.InformerActionDelegateImpl
import org.nordatra.app.activityes.parent.map.mapFocusButton.FocusOnlyChildAndUpdateButtonStrategy
import org.nordatra.app.activityes.parent.map.mapFocusButton.FocusParentAndChildButtonStrategy
import org.nordatra.app.activityes.parent.map.mapFocusButton.PointsComparator
import org.nordatra.app.activityes.parent.map.mapFocusButton.youHereMarker.YouHereMarkerManager
import org.nordatra.app.experiments.parentLocation.ParentLocationAnalytics
import org.nordatra.app.experiments.parentLocation.ParentLocationExperiment
import org.nordatra.app.features.realtime.SaleRealtimeSettings
import org.nordatra.app.newarch.data.provider.GeoObserverProvider
import org.nordatra.app.newarch.data.repository.SafeAreaRepository
import org.nordatra.app.newarch.data.repository.UserStateRepository
import org.nordatra.app.newarch.data.source.remote.adapter.UserStateAdapter
import org.nordatra.app.newarch.deeplink.mappers.WebScreenDeeplinkMapper
import org.nordatra.app.newarch.deeplink.navigators.DeeplinkNavigator
import org.nordatra.app.newarch.domain.interactor.ChildLocationsInteractor
import org.nordatra.app.newarch.domain.interactor.ChildStateInteractor
import org.nordatra.app.newarch.domain.interactor.ParentLocationInteractor
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.views.map.utils.DistanceHelper
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.experiment_utils.ExperimentsToolKit
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.urls.domain.UrlsProvider
import org.koin.core.module.Module
import org.koin.dsl.module

object MapMainModule {

    fun create(): Module {
        return module {
            // The constructor arguments are filled by type from the container, except childId,
            // which the caller must pass as a parameter; requesting the presenter without it fails
            // at resolution.
            factory { (childId: String) -> MapMainPresenter(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), childId) }

            scope<MapMainPresenter> {
                // The base URL is passed as a lambda, so UrlsProvider is consulted whenever
                // createAdapter invokes it rather than once here.
                scoped { get<FmkApiAdapterFactory>().createAdapter(UserStateAdapter::class.java, { get<UrlsProvider>().getApiUrl() }) }
                scoped { UserStateRepository(get<UserStateAdapter>()) }
                scoped { ChildStateInteractor(get<GeoObserverProvider>(), get<SafeAreaRepository>(), get<ChildrenUtils>(), get<UserStateRepository>()) }
                // id of the currently selected child, shared within the presenter scope
                scoped { get<ChildrenUtils>().selectedChild.childId }
                scoped { ChildPinProvider(get<ChildrenUtils>().selectedChild) }
                scoped { ChildLocationsMapper(get<Context>(), get<ChildPinProvider>(), get<SaleRealtimeSettings>()) }
                scoped { FocusParentAndChildButtonStrategy(get<ParentLocationInteractor>(), get<PointsComparator>(), get<ParentLocationAnalytics>(), get<YouHereMarkerManager>(), get<DistanceHelper>(), get<SharedPreferences>()) }
                // The get<String>() here resolves the scoped selected-child id above, not the
                // presenter's childId parameter.
                scoped { FocusOnlyChildAndUpdateButtonStrategy(get<String>(), get<ChildLocationsInteractor>(), get<ChildStateInteractor>(), get<PointsComparator>()) }
            }

            single { ParentLocationInteractor(get<Context>(), get<ParentLocationExperiment>()) }
            single { ParentLocationExperiment(get<ExperimentsToolKit>()) }
            single { ParentLocationAnalytics(get<AnalyticsTracker>()) }
            single<InformerActionDelegate> { InformerActionDelegateImpl(get<WebScreenDeeplinkMapper>(), get<DeeplinkNavigator>(), get<AnalyticsTracker>()) }
            // As a factory, each strategy receives its own PointsComparator instance.
            factory { PointsComparator() }
            // Single, so every consumer shares one marker manager across presenter scopes.
            single { YouHereMarkerManager(get<Preferences>()) }
            factory { DistanceHelper() }
        }
    }
}
