package unnamed

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.parent.impl.ChildrenModuleCreate
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.nordatra.parent.impl.presentation.connectnewparent.existingparent.ApproveParentViewModel
import org.nordatra.parent.impl.presentation.connectnewparent.existingparent.OldParentRouter
import org.nordatra.parent.impl.presentation.connectnewparent.newparent.approveawait.ApproveAwaitViewModel
import org.nordatra.parent.impl.presentation.connectnewparent.newparent.parentrejected.ParentRejectedViewModel
import org.nordatra.deeplink.Deeplink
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
 * A child's connection states (no holder in the first commit): ChildConnectionListener is ParentConnectionRouter, over
 * the new parent's ChildNavigator (the wait-for-approval and rejected screens) and the old parent's OldParentRouter (the
 * approve screen), with the screens' view models and analytics. The approve screen answers through ApproveParentCommand
 * and RejectParentCommand (over ParentChildTieApi).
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
        single<ChildConnectionListener> { ParentConnectionRouter(get(), get()) }
        single { OldParentRouter(get(), androidContext()) }
        single {
            // The deeplink router is taken when the navigator first routes: its stories and routes
            // navigators need starters that are not in the build yet, and the connection screens
            // need it only to leave for the map or device selection.
            val scope = this
            val router = object : DeepLinkRouter {
                override fun route(deeplink: Deeplink, source: String?) = scope.get<DeepLinkRouter>().route(deeplink, source)
            }
            ChildNavigator(get(), router, get(), get(), get())
        }
        single { ApproveAwaitAnalytics(get()) }
        single { ParentRejectedAnalytics(get()) }
        single { ParentAnalytics(get()) }
        viewModel { params -> ApproveAwaitViewModel(get(), get(), get(), params.get(), get(), get(), get()) }
        viewModel { params -> ParentRejectedViewModel(get(), get(), get(), params.get(), androidContext(), get(), get(), get()) }
        single<ApproveParent> { ApproveParentCommand(get(), androidContext()) }
        single<RejectParent> { RejectParentCommand(get(), androidContext()) }
        viewModel { params -> ApproveParentViewModel(get(), get(), get(), get(), get(), get(), params.get(), params.get(), get()) }
    }
}
