/*
 * Registers the referral feature's dependency bindings into a Koin Module by building bean
 * definitions and instance factories directly through Koin's internal API instead of the DSL. Each
 * binding pairs a lambda that resolves constructor arguments from the Scope with either a
 * SingleInstanceFactory, which builds one cached instance, or a FactoryInstanceFactory, which runs
 * the lambda on every lookup. All bindings use the root scope qualifier, no named qualifier and no
 * secondary types. ReferralInternalRouter is the hub: the starter and every router interface
 * resolve to that one singleton through casts. Dependencies are looked up only when an instance is
 * built, so the order of registration here does not constrain resolution.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(KoinInternalApi::class)

package org.nordatra.support.referral

import android.content.Context
import android.content.SharedPreferences
import kotlin.jvm.internal.Lambda
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.auth.UserManager
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.base.utils.ResourceWrapper
import org.nordatra.config.ConfigProvider
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.support.referral.analytics.ReferralAnalyticsFacade
import org.nordatra.support.referral.clipboard.ClipboardProvider
import org.nordatra.support.referral.domain.ReferralInteractor
import org.nordatra.support.referral.domain.cache.ReferralCacheSource
import org.nordatra.support.referral.domain.cache.ReferralCacheSourceImpl
import org.nordatra.support.referral.domain.internal.ReferralInteractorImpl
import org.nordatra.support.referral.domain.remote.ReferralFamilyCodeRemoteApi
import org.nordatra.support.referral.fragments.child.ReferralChildRouter
import org.nordatra.support.referral.fragments.child.ReferralChildViewModel
import org.nordatra.support.referral.fragments.childphone.ReferralChildPhoneRouter
import org.nordatra.support.referral.fragments.childphone.ReferralChildPhoneViewModel
import org.nordatra.support.referral.fragments.main.ReferralMainRouter
import org.nordatra.support.referral.fragments.main.ReferralMainViewModel
import org.nordatra.support.referral.fragments.parent.ReferralParentViewModel
import org.nordatra.support.referral.fragments.sharelink.viewModel.ReferralShareLinkViewModel
import org.nordatra.support.referral.fragments.shareqr.viewModel.ReferralShareQrViewModel
import org.nordatra.support.referral.linksProvider.LinksProvider
import org.nordatra.support.referral.navigation.ReferralInternalRouter
import org.nordatra.support.referral.navigation.SharedRouter
import org.nordatra.support.referral.qrCodeGenerate.QrCodeGenerator
import org.nordatra.urls.domain.UrlsProvider
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope

/**
 * Acts as the function value passed as a module body: Lambda arity 1 plus Function1<Module, Unit>
 * lets Koin call invoke with the Module being filled.
 */
internal object ReferralModuleCreate1 : Lambda<Unit>(1), Function1<Module, Unit> {
    /**
     * Adds every binding to receiver. Each binding takes three steps: build the definition lambda,
     * wrap it in a BeanDefinition and an instance factory, then index that factory under its
     * primary class.
     */
    public override fun invoke(receiver: Module) {
        // Resolves NavigatorHolder, ReferralExternalRouter and Context with null qualifier and
        // null parameters, so each must have a default, unqualified binding somewhere in the
        // loaded modules.
        val internalRouterDefinition = { scope: Scope, params: ParametersHolder ->
            ReferralInternalRouter(scope.get<NavigatorHolder>(null, null), scope.get<ReferralExternalRouter>(null, null), scope.get<Context>(null, null)) as ReferralInternalRouter
        }

        // Kind.Singleton with SingleInstanceFactory means the lambda runs once, on first lookup,
        // and that router is then shared by every binding below that casts it.
        val internalRouterFactory = SingleInstanceFactory<ReferralInternalRouter>(BeanDefinition(ScopeRegistry.rootScopeQualifier, ReferralInternalRouter::class, null, internalRouterDefinition, Kind.Singleton, emptyList()))
        // Maps the ReferralInternalRouter class key to this factory; without this step
        // scope.get<ReferralInternalRouter>() would not find the binding.
        receiver.indexPrimaryType(internalRouterFactory)
        // Only singleton bindings are queued for eager creation, and only when the module was
        // flagged createdAtStart; factory bindings are always built on demand.
        if (receiver._createdAtStart) {
            receiver.prepareForCreationAtStart(internalRouterFactory)
        }
        Pair(receiver, internalRouterFactory)

        // Returns the shared router cast to ReferralStarter, so ReferralInternalRouter must
        // implement ReferralStarter or resolution fails with a ClassCastException.
        val starterDefinition = { scope: Scope, params: ParametersHolder ->
            scope.get<ReferralInternalRouter>(null, null) as ReferralStarter
        }

        // Although this is Kind.Factory, the lambda hands back the cached singleton, so every
        // ReferralStarter lookup yields the same object.
        val starterFactory = FactoryInstanceFactory<ReferralStarter>(BeanDefinition(ScopeRegistry.rootScopeQualifier, ReferralStarter::class, null, starterDefinition, Kind.Factory, emptyList()))
        receiver.indexPrimaryType(starterFactory)
        Pair(receiver, starterFactory)

        // Same pattern as the starter. ReferralMainViewModel receives the shared internal router
        // through this interface.
        val mainRouterDefinition = { scope: Scope, params: ParametersHolder ->
            scope.get<ReferralInternalRouter>(null, null) as ReferralMainRouter
        }

        val mainRouterFactory = FactoryInstanceFactory<ReferralMainRouter>(BeanDefinition(ScopeRegistry.rootScopeQualifier, ReferralMainRouter::class, null, mainRouterDefinition, Kind.Factory, emptyList()))
        receiver.indexPrimaryType(mainRouterFactory)
        Pair(receiver, mainRouterFactory)

        // Routes ReferralChildRouter lookups to the shared router; ReferralChildViewModel is its
        // consumer.
        val childRouterDefinition = { scope: Scope, params: ParametersHolder ->
            scope.get<ReferralInternalRouter>(null, null) as ReferralChildRouter
        }

        val childRouterFactory = FactoryInstanceFactory<ReferralChildRouter>(BeanDefinition(ScopeRegistry.rootScopeQualifier, ReferralChildRouter::class, null, childRouterDefinition, Kind.Factory, emptyList()))
        receiver.indexPrimaryType(childRouterFactory)
        Pair(receiver, childRouterFactory)

        // SharedRouter is resolved by the parent, share-link and share-QR view models, so all
        // three navigate through the one router instance.
        val sharedRouterDefinition = { scope: Scope, params: ParametersHolder ->
            scope.get<ReferralInternalRouter>(null, null) as SharedRouter
        }

        val sharedRouterFactory = FactoryInstanceFactory<SharedRouter>(BeanDefinition(ScopeRegistry.rootScopeQualifier, SharedRouter::class, null, sharedRouterDefinition, Kind.Factory, emptyList()))
        receiver.indexPrimaryType(sharedRouterFactory)
        Pair(receiver, sharedRouterFactory)

        // Routes ReferralChildPhoneRouter to the same singleton; the cast must hold for
        // ReferralChildPhoneViewModel to be built.
        val childPhoneRouterDefinition = { scope: Scope, params: ParametersHolder ->
            scope.get<ReferralInternalRouter>(null, null) as ReferralChildPhoneRouter
        }

        val childPhoneRouterFactory = FactoryInstanceFactory<ReferralChildPhoneRouter>(BeanDefinition(ScopeRegistry.rootScopeQualifier, ReferralChildPhoneRouter::class, null, childPhoneRouterDefinition, Kind.Factory, emptyList()))
        receiver.indexPrimaryType(childPhoneRouterFactory)
        Pair(receiver, childPhoneRouterFactory)

        // Built from UserManager and AppConfigProvider. Its singleton instance is shared by the
        // share-link and share-QR view models.
        val linksProviderDefinition = { scope: Scope, params: ParametersHolder ->
            LinksProvider(scope.get<UserManager>(null, null), scope.get<AppConfigProvider>(null, null)) as LinksProvider
        }

        val linksProviderFactory = SingleInstanceFactory<LinksProvider>(BeanDefinition(ScopeRegistry.rootScopeQualifier, LinksProvider::class, null, linksProviderDefinition, Kind.Singleton, emptyList()))
        receiver.indexPrimaryType(linksProviderFactory)
        if (receiver._createdAtStart) {
            receiver.prepareForCreationAtStart(linksProviderFactory)
        }
        Pair(receiver, linksProviderFactory)

        // The singleton keeps whatever Context the scope returns for as long as Koin holds the
        // instance.
        val qrCodeGeneratorDefinition = { scope: Scope, params: ParametersHolder ->
            QrCodeGenerator(scope.get<Context>(null, null)) as QrCodeGenerator
        }

        val qrCodeGeneratorFactory = SingleInstanceFactory<QrCodeGenerator>(BeanDefinition(ScopeRegistry.rootScopeQualifier, QrCodeGenerator::class, null, qrCodeGeneratorDefinition, Kind.Singleton, emptyList()))
        receiver.indexPrimaryType(qrCodeGeneratorFactory)
        if (receiver._createdAtStart) {
            receiver.prepareForCreationAtStart(qrCodeGeneratorFactory)
        }
        Pair(receiver, qrCodeGeneratorFactory)

        // Like the QR generator, this keeps the resolved Context. The parent, child-phone and
        // share-link view models share it.
        val clipboardProviderDefinition = { scope: Scope, params: ParametersHolder ->
            ClipboardProvider(scope.get<Context>(null, null)) as ClipboardProvider
        }

        val clipboardProviderFactory = SingleInstanceFactory<ClipboardProvider>(BeanDefinition(ScopeRegistry.rootScopeQualifier, ClipboardProvider::class, null, clipboardProviderDefinition, Kind.Singleton, emptyList()))
        receiver.indexPrimaryType(clipboardProviderFactory)
        if (receiver._createdAtStart) {
            receiver.prepareForCreationAtStart(clipboardProviderFactory)
        }
        Pair(receiver, clipboardProviderFactory)

        // Combines AnalyticsTracker with SharedPreferences. As a singleton, any state it keeps is
        // shared by all six view models registered below.
        val analyticsFacadeDefinition = { scope: Scope, params: ParametersHolder ->
            ReferralAnalyticsFacade(scope.get<AnalyticsTracker>(null, null), scope.get<SharedPreferences>(null, null)) as ReferralAnalyticsFacade
        }

        val analyticsFacadeFactory = SingleInstanceFactory<ReferralAnalyticsFacade>(BeanDefinition(ScopeRegistry.rootScopeQualifier, ReferralAnalyticsFacade::class, null, analyticsFacadeDefinition, Kind.Singleton, emptyList()))
        receiver.indexPrimaryType(analyticsFacadeFactory)
        if (receiver._createdAtStart) {
            receiver.prepareForCreationAtStart(analyticsFacadeFactory)
        }
        Pair(receiver, analyticsFacadeFactory)

        // View models are factory bindings, so each lookup builds a fresh instance. Its router
        // argument still resolves to the shared internal router.
        val childViewModelDefinition = { scope: Scope, params: ParametersHolder ->
            ReferralChildViewModel(scope.get<ReferralChildRouter>(null, null), scope.get<ReferralAnalyticsFacade>(null, null)) as ReferralChildViewModel
        }

        val childViewModelFactory = FactoryInstanceFactory<ReferralChildViewModel>(BeanDefinition(ScopeRegistry.rootScopeQualifier, ReferralChildViewModel::class, null, childViewModelDefinition, Kind.Factory, emptyList()))
        receiver.indexPrimaryType(childViewModelFactory)
        Pair(receiver, childViewModelFactory)

        // Needs ReferralInteractor, which is registered further down. This works because the
        // lookup happens when the view model is built, not when this line runs.
        val mainViewModelDefinition = { scope: Scope, params: ParametersHolder ->
            ReferralMainViewModel(scope.get<ReferralMainRouter>(null, null), scope.get<ReferralInteractor>(null, null), scope.get<ReferralAnalyticsFacade>(null, null)) as ReferralMainViewModel
        }

        val mainViewModelFactory = FactoryInstanceFactory<ReferralMainViewModel>(BeanDefinition(ScopeRegistry.rootScopeQualifier, ReferralMainViewModel::class, null, mainViewModelDefinition, Kind.Factory, emptyList()))
        receiver.indexPrimaryType(mainViewModelFactory)
        Pair(receiver, mainViewModelFactory)

        // Takes six dependencies, all resolved by type. AppConfigProvider and ResourceWrapper must
        // be bound outside this module.
        val parentViewModelDefinition = { scope: Scope, params: ParametersHolder ->
            ReferralParentViewModel(scope.get<ReferralInteractor>(null, null), scope.get<SharedRouter>(null, null), scope.get<ResourceWrapper>(null, null), scope.get<ClipboardProvider>(null, null), scope.get<AppConfigProvider>(null, null), scope.get<ReferralAnalyticsFacade>(null, null)) as ReferralParentViewModel
        }

        val parentViewModelFactory = FactoryInstanceFactory<ReferralParentViewModel>(BeanDefinition(ScopeRegistry.rootScopeQualifier, ReferralParentViewModel::class, null, parentViewModelDefinition, Kind.Factory, emptyList()))
        receiver.indexPrimaryType(parentViewModelFactory)
        Pair(receiver, parentViewModelFactory)

        // Takes both ConfigProvider and AppConfigProvider, as two separate bindings, along with
        // seven arguments in total.
        val childPhoneViewModelDefinition = { scope: Scope, params: ParametersHolder ->
            ReferralChildPhoneViewModel(scope.get<ReferralInteractor>(null, null), scope.get<ClipboardProvider>(null, null), scope.get<ConfigProvider>(null, null), scope.get<ResourceWrapper>(null, null), scope.get<ReferralChildPhoneRouter>(null, null), scope.get<AppConfigProvider>(null, null), scope.get<ReferralAnalyticsFacade>(null, null)) as ReferralChildPhoneViewModel
        }

        val childPhoneViewModelFactory = FactoryInstanceFactory<ReferralChildPhoneViewModel>(BeanDefinition(ScopeRegistry.rootScopeQualifier, ReferralChildPhoneViewModel::class, null, childPhoneViewModelDefinition, Kind.Factory, emptyList()))
        receiver.indexPrimaryType(childPhoneViewModelFactory)
        Pair(receiver, childPhoneViewModelFactory)

        // Gets link data from the LinksProvider singleton and clipboard access from
        // ClipboardProvider.
        val shareLinkViewModelDefinition = { scope: Scope, params: ParametersHolder ->
            ReferralShareLinkViewModel(scope.get<SharedRouter>(null, null), scope.get<AppConfigProvider>(null, null), scope.get<ReferralAnalyticsFacade>(null, null), scope.get<ClipboardProvider>(null, null), scope.get<LinksProvider>(null, null)) as ReferralShareLinkViewModel
        }

        val shareLinkViewModelFactory = FactoryInstanceFactory<ReferralShareLinkViewModel>(BeanDefinition(ScopeRegistry.rootScopeQualifier, ReferralShareLinkViewModel::class, null, shareLinkViewModelDefinition, Kind.Factory, emptyList()))
        receiver.indexPrimaryType(shareLinkViewModelFactory)
        Pair(receiver, shareLinkViewModelFactory)

        // Combines LinksProvider with QrCodeGenerator. Each new view model reuses both singletons.
        val shareQrViewModelDefinition = { scope: Scope, params: ParametersHolder ->
            ReferralShareQrViewModel(scope.get<SharedRouter>(null, null), scope.get<LinksProvider>(null, null), scope.get<QrCodeGenerator>(null, null), scope.get<AppConfigProvider>(null, null), scope.get<ReferralAnalyticsFacade>(null, null)) as ReferralShareQrViewModel
        }

        val shareQrViewModelFactory = FactoryInstanceFactory<ReferralShareQrViewModel>(BeanDefinition(ScopeRegistry.rootScopeQualifier, ReferralShareQrViewModel::class, null, shareQrViewModelDefinition, Kind.Factory, emptyList()))
        receiver.indexPrimaryType(shareQrViewModelFactory)
        Pair(receiver, shareQrViewModelFactory)

        // Assembles ReferralInteractorImpl by hand: it creates a ReferralFamilyCodeRemoteApi
        // adapter, then resolves the cache, user, child-connection and child-pairing
        // collaborators. The URL lambda captures scope, so UrlsProvider must still be resolvable
        // whenever the adapter calls that lambda.
        val interactorDefinition = { scope: Scope, params: ParametersHolder ->
            val adapterFactory = scope.get<FmkApiAdapterFactory>(null, null)
            // The API base URL is supplied lazily to the adapter factory
            val api = adapterFactory.createAdapter(ReferralFamilyCodeRemoteApi::class.java, { scope.get<UrlsProvider>(null, null).getApiUrl() })
            val cacheSource = scope.get<ReferralCacheSource>(null, null) as ReferralCacheSource
            val userManager = scope.get<UserManager>(null, null) as UserManager
            val connectChildInteractor = scope.get<ConnectChildInteractor>(null, null) as ConnectChildInteractor
            val childPairedProvider = scope.get<ChildPairedProvider>(null, null) as ChildPairedProvider
            ReferralInteractorImpl(api, cacheSource, userManager, connectChildInteractor, childPairedProvider) as ReferralInteractor
        }

        // Singleton, so the app holds one adapter and one interactor. ReferralCacheSource, bound
        // below, is resolved only when this instance is first built.
        val interactorFactory = SingleInstanceFactory<ReferralInteractor>(BeanDefinition(ScopeRegistry.rootScopeQualifier, ReferralInteractor::class, null, interactorDefinition, Kind.Singleton, emptyList()))
        receiver.indexPrimaryType(interactorFactory)
        if (receiver._createdAtStart) {
            receiver.prepareForCreationAtStart(interactorFactory)
        }
        Pair(receiver, interactorFactory)

        // Has no dependencies. Because the binding is a singleton, the interactor and any other
        // consumer of ReferralCacheSource share one cache.
        val cacheSourceDefinition = { scope: Scope, params: ParametersHolder ->
            ReferralCacheSourceImpl() as ReferralCacheSource
        }

        val cacheSourceFactory = SingleInstanceFactory<ReferralCacheSource>(BeanDefinition(ScopeRegistry.rootScopeQualifier, ReferralCacheSource::class, null, cacheSourceDefinition, Kind.Singleton, emptyList()))
        receiver.indexPrimaryType(cacheSourceFactory)
        if (receiver._createdAtStart) {
            receiver.prepareForCreationAtStart(cacheSourceFactory)
        }
        Pair(receiver, cacheSourceFactory)
    }
}
