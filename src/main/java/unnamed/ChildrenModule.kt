package unnamed

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.parent.impl.ChildrenModuleCreate
import org.koin.android.ext.koin.androidContext
import org.nordatra.app.App
import org.nordatra.app.newarch.service.connectChild.ConnectChildApi
import org.nordatra.app.newarch.service.connectChild.ConnectChildInteractorImpl
import org.nordatra.app.newarch.service.connectChild.ConnectChildLocalGateway
import org.nordatra.app.newarch.service.connectChild.ConnectChildRemoteGateway
import org.nordatra.app.newarch.service.connectChild.ConnectionCodeMapper
import org.nordatra.app.newarch.service.connectChild.ResetCodeMapper
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for the children list and its API, one of the modules App starts. Their holders join here as they come
 * into the build: org/nordatra/parent/impl/ChildrenModuleCreate.kt (module(moduleDeclaration = ChildrenModuleCreate):
 * ChildrenApi, ChildrenStorage, ChildrenRepository, ChildrenMapper, Gson, ChildrenInteractor, WatchWithLicenseChecker,
 * ChildrenUtils) and unnamed/ChildRepositoryDefinition.kt (ChildRepository, also as ItemTree). The launcher's
 * ConnectChildInteractor is FirstChildConnectionState, over the children list (no holder defines it in the first commit);
 * the selected child's ChildRepository2 over ChildrenUtils. Connecting a child's phone (newarch/service/connectChild: its
 * API, the code kept on the phone and fetched from the server, ConnectChildInteractorImpl); no holder defines these either.
 */
object ChildrenModule {
    fun createModule(): Module = module(moduleDeclaration = ChildrenModuleCreate).apply {
        single { ChildRepositoryDefinition(this, it) } bind ItemTree::class
        single<ConnectChildInteractor> { FirstChildConnectionState(get(), get()) }
        single<ChildRepository2> { ChildRepository2Impl(get()) }
        single<ConnectChildApi> {
            get<FmkApiAdapterFactory>().createAdapter(ConnectChildApi::class.java, { get<UrlsProvider>().getApiUrl() })
        }
        single { ConnectChildRemoteGateway(get(), ConnectionCodeMapper(), ResetCodeMapper(), App.getUid()) }
        single { ConnectChildLocalGateway(androidContext()) }
        single<org.nordatra.family.parent.ConnectChildInteractor> { ConnectChildInteractorImpl(get(), get(), get(), get(), get()) }
    }
}
