/*
 * Registers, in Koin, the dependencies of the first-session flow: the FirstSessionPresenter as a
 * view model, a shared ParentGeoAnalytics, and a scope of objects owned by each presenter. Inside
 * that scope the selected child is resolved once and its id is offered as a String. The safe-area
 * and child-info chains are built bottom up: API adapters feed remote gateways, a DAO feeds the
 * local gateway, gateways feed repositories, and repositories feed interactors. Koin builds each
 * scoped object lazily, on its first lookup in a given presenter scope.
 */
package org.nordatra.app.newarch.screen.firstsession

import android.content.Context
import org.nordatra.app.activityes.parent.LocationUpdater
import org.nordatra.app.activityes.parent.map.ChildPinProvider
import org.nordatra.app.newarch.data.provider.PermissionProvider
import org.nordatra.app.newarch.data.repository.CaptureImageRepository
import org.nordatra.app.newarch.data.repository.ChildInfoRepository
import org.nordatra.app.newarch.data.repository.SafeAreaRepository
import org.nordatra.app.newarch.data.source.local.dao.DataSafeAreaDao
import org.nordatra.app.newarch.data.source.local.gateway.SafeAreaLocalGateway
import org.nordatra.app.newarch.data.source.remote.adapter.ChildInfoAdapter
import org.nordatra.app.newarch.data.source.remote.adapter.SafeAreaAdapter
import org.nordatra.app.newarch.data.source.remote.gateway.SafeAreaRemoteGateway
import org.nordatra.app.newarch.domain.interactor.CaptureImageInteractor
import org.nordatra.app.newarch.domain.interactor.ChildInfoInteractor
import org.nordatra.app.newarch.domain.interactor.PermissionInteractor
import org.nordatra.app.newarch.domain.interactor.SafeAreasInteractor
import org.nordatra.app.newarch.domain.interactor.SoundEnabledDelegate
import org.nordatra.app.newarch.screen.setchild.FirstSessionChildSetupPreferences
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.routes.AddressResolver
import org.nordatra.sound_around.parent.api.SoundEnabledInteractor
import org.nordatra.urls.domain.UrlsProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import unnamed.ChildFirstSessionStore
import unnamed.ChildMarkerFactory
import unnamed.ParentGeoAnalytics
import unnamed.PaywallAccessChecker

object FirstSessionModule {
    /**
     * Each call builds a fresh module value, and nothing is registered until the caller loads it
     * into Koin.
     */
    fun create() = module {

        // The first session's screen (85) asks for its presenter as a view model, with the screen's saved state.
        viewModel { FirstSessionPresenter(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
        ) }

        // The parent's location popup's analytics, which the first session's location step reports to.
        single { ParentGeoAnalytics(get()) }

        // These definitions resolve only within a scope tied to a FirstSessionPresenter, and each
        // such scope holds its own instances until it closes.
        scope<FirstSessionPresenter> {
            // The child is read once per scope, so a later change of the selected child does not
            // replace the Child already held by this scope.
            scoped { get<ChildrenUtils>().getSelectedChild() }
            // Any String looked up in this scope is the child's id, and if that id is null the !!
            // makes resolution throw a NullPointerException.
            scoped<String> { get<Child>().childId!! }
            // The presenter's own: the child's marker, the first session's steps, and the child's places.
            scoped { ChildMarkerFactory(PaywallAccessChecker(get(), get(), get()), get(), get(), get(), get(), get(), get()) }
            scoped { ChildFirstSessionStore(get()) }

            // This gets the same cached Child instance as the id definition, so the pin and the id
            // always describe one child.
            scoped { ChildPinProvider(get<Child>()) }
            scoped { PermissionProvider(get<Context>()) }
            scoped { CaptureImageRepository(get<Context>()) }
            scoped { PermissionInteractor(get<PermissionProvider>()) }
            scoped { CaptureImageInteractor(get()) }
            scoped { FirstSessionChildSetupPreferences(get<Context>()) }
            // The API URL is resolved lazily, each time the adapter asks for it, so a changed API URL is
            // picked up without rebuilding the adapter.
            scoped { get<FmkApiAdapterFactory>().createAdapter(SafeAreaAdapter::class.java, { get<UrlsProvider>().getApiUrl() }) }
            scoped { get<FmkApiAdapterFactory>().createAdapter(ChildInfoAdapter::class.java, { get<UrlsProvider>().getApiUrl() }) }

            scoped { SafeAreaRemoteGateway(get<AddressResolver>(), get<SafeAreaAdapter>(), get<ApiErrorTextProvider>()) }
            scoped { SafeAreaLocalGateway(get<DataSafeAreaDao>()) }
            // The repository takes this scope's single remote and local gateway instances, so it
            // shares them with every other lookup in the same scope.
            scoped { SafeAreaRepository(get<SafeAreaRemoteGateway>(), get<SafeAreaLocalGateway>()) }

            scoped { ChildInfoRepository(get<ChildInfoAdapter>()) }
            // LocationUpdater, like DataSafeAreaDao, AddressResolver and SoundEnabledInteractor,
            // is not declared in this module, so another loaded module must provide it or the
            // first lookup fails.
            scoped { SafeAreasInteractor(get<SafeAreaRepository>(), get<LocationUpdater>()) }
            scoped { ChildInfoInteractor(get<ChildInfoRepository>()) }
            scoped { SoundEnabledDelegate(get<SoundEnabledInteractor>()) }
        }
    }
}
