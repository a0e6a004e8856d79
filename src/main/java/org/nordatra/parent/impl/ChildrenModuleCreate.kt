// Module internals are used to register the definitions directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.nordatra.parent.impl

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.auth.UserManager
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.family.parent.WatchWithLicenseChecker
import org.nordatra.parent.impl.data.ChildrenMapper
import org.nordatra.parent.impl.data.ChildrenRepositoryImpl
import org.nordatra.parent.impl.data.ChildrenStorage
import org.nordatra.parent.impl.data.DateDeserializer
import org.nordatra.parent.impl.data.network.ChildrenApi
import org.nordatra.parent.impl.data.storage.ChildrenStorageImpl
import org.nordatra.parent.impl.domain.ChildrenInteractorImpl
import org.nordatra.parent.impl.domain.ChildrenRepository
import org.nordatra.parent.impl.domain.ChildrenUtilsImpl
import org.nordatra.urls.domain.UrlsProvider
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry

/**
 * Because it implements Function1<Module, Unit>, this object can be passed where a Module.() ->
 * Unit declaration block is expected, and invoking it registers eight root-scope singletons on the
 * given module.
 */
@OptIn(KoinInternalApi::class)
internal object ChildrenModuleCreate : Function1<Module, Unit> {
	override fun invoke(it: Module) {
		// Each definition lambda looks up its dependencies only when Koin first builds that
		// instance, not at registration. That is why ChildrenRepository can be declared before
		// ChildrenMapper, which it depends on.
		val __definition = BeanDefinition<ChildrenApi>(
			scopeQualifier = ScopeRegistry.rootScopeQualifier,
			primaryType = ChildrenApi::class,
			qualifier = null,
			definition = {
				get<FmkApiAdapterFactory>().createAdapter<ChildrenApi>(
					ChildrenApi::class.java, {
						// The UrlsProvider lookup sits inside a lambda handed to createAdapter, so
						// it runs only when createAdapter invokes it, not when ChildrenApi is
						// defined.
						get<UrlsProvider>().getApiUrl()
					})
			},
			kind = Kind.Singleton,
			secondaryTypes = emptyList(),
		)
		// SingleInstanceFactory builds its instance on the first request and then returns that
		// same instance, so every consumer shares one ChildrenApi.
		val __factory = SingleInstanceFactory(__definition)
		// The factory is indexed under its primary type with a null qualifier and the root scope
		// qualifier, so an unqualified get<ChildrenApi>() resolves to it.
		it.indexPrimaryType(__factory)
		// If the module was declared createdAtStart, the factory is queued for eager creation when
		// modules load rather than on first use.
		if (it._createdAtStart) {
			it.prepareForCreationAtStart(__factory)
		}
		Pair(it, __factory)

		// ChildrenStorageImpl receives the Gson defined below, so it serializes Dates with
		// DateDeserializer.
		val __definition1 = BeanDefinition<ChildrenStorage>(
			scopeQualifier = ScopeRegistry.rootScopeQualifier,
			primaryType = ChildrenStorage::class,
			qualifier = null,
			definition = {
				ChildrenStorageImpl(
					get<SharedPreferences>(), get<Gson>()
				)
			},
			kind = Kind.Singleton,
			secondaryTypes = emptyList(),
		)
		val __factory1 = SingleInstanceFactory(__definition1)
		it.indexPrimaryType(__factory1)
		if (it._createdAtStart) {
			it.prepareForCreationAtStart(__factory1)
		}
		Pair(it, __factory1)

		// The repository takes the single ChildrenApi, ChildrenMapper and ChildrenStorage
		// instances built by the other definitions here.
		val __definition2 = BeanDefinition<ChildrenRepository>(
			scopeQualifier = ScopeRegistry.rootScopeQualifier,
			primaryType = ChildrenRepository::class,
			qualifier = null,
			definition = {
				ChildrenRepositoryImpl(
					get<ChildrenApi>(), get<ChildrenMapper>(), get<ChildrenStorage>(), get<UserManager>()
				)
			},
			kind = Kind.Singleton,
			secondaryTypes = emptyList(),
		)
		val __factory2 = SingleInstanceFactory(__definition2)
		it.indexPrimaryType(__factory2)
		if (it._createdAtStart) {
			it.prepareForCreationAtStart(__factory2)
		}
		Pair(it, __factory2)

		// ChildrenMapper has no dependencies, so creating it cannot fail on a missing definition.
		val __definition3 = BeanDefinition<ChildrenMapper>(
			scopeQualifier = ScopeRegistry.rootScopeQualifier,
			primaryType = ChildrenMapper::class,
			qualifier = null,
			definition = {
				ChildrenMapper(
				)
			},
			kind = Kind.Singleton,
			secondaryTypes = emptyList(),
		)
		val __factory3 = SingleInstanceFactory(__definition3)
		it.indexPrimaryType(__factory3)
		if (it._createdAtStart) {
			it.prepareForCreationAtStart(__factory3)
		}
		Pair(it, __factory3)

		// Gson is registered with no qualifier, so any unqualified get<Gson>() resolved from this
		// module's key gets this instance, with DateDeserializer handling every java.util.Date
		// field.
		val __definition4 = BeanDefinition<Gson>(
			scopeQualifier = ScopeRegistry.rootScopeQualifier,
			primaryType = Gson::class,
			qualifier = null,
			definition = {
				GsonBuilder().registerTypeAdapter(Date::class.java, DateDeserializer()).create(
				)
			},
			kind = Kind.Singleton,
			secondaryTypes = emptyList(),
		)
		val __factory4 = SingleInstanceFactory(__definition4)
		it.indexPrimaryType(__factory4)
		if (it._createdAtStart) {
			it.prepareForCreationAtStart(__factory4)
		}
		Pair(it, __factory4)

		// The interactor is bound to the ChildrenInteractor interface, and ChildrenUtilsImpl
		// resolves it through that interface.
		val __definition5 = BeanDefinition<ChildrenInteractor>(
			scopeQualifier = ScopeRegistry.rootScopeQualifier,
			primaryType = ChildrenInteractor::class,
			qualifier = null,
			definition = {
				ChildrenInteractorImpl(
					get<ChildrenRepository>(), get<WatchWithLicenseChecker>()
				)
			},
			kind = Kind.Singleton,
			secondaryTypes = emptyList(),
		)
		val __factory5 = SingleInstanceFactory(__definition5)
		it.indexPrimaryType(__factory5)
		if (it._createdAtStart) {
			it.prepareForCreationAtStart(__factory5)
		}
		Pair(it, __factory5)

		// As a singleton, the same WatchWithLicenseChecker instance is injected into both
		// ChildrenInteractorImpl and ChildrenUtilsImpl, so any state it holds is shared between
		// them.
		val __definition6 = BeanDefinition<WatchWithLicenseChecker>(
			scopeQualifier = ScopeRegistry.rootScopeQualifier,
			primaryType = WatchWithLicenseChecker::class,
			qualifier = null,
			definition = {
				WatchWithLicenseChecker(
					get<UserManager>()
				)
			},
			kind = Kind.Singleton,
			secondaryTypes = emptyList(),
		)
		val __factory6 = SingleInstanceFactory(__definition6)
		it.indexPrimaryType(__factory6)
		if (it._createdAtStart) {
			it.prepareForCreationAtStart(__factory6)
		}
		Pair(it, __factory6)

		// ChildrenUtilsImpl pulls in the interactor, which in turn builds the repository, API and
		// storage, so its first request can construct most of this module's graph.
		val __definition7 = BeanDefinition<ChildrenUtils>(
			scopeQualifier = ScopeRegistry.rootScopeQualifier,
			primaryType = ChildrenUtils::class,
			qualifier = null,
			definition = {
				ChildrenUtilsImpl(
					get<SharedPreferences>(), get<UserManager>(), get<AnalyticsTracker>(), get<ChildrenInteractor>(), get<WatchWithLicenseChecker>()
				)
			},
			kind = Kind.Singleton,
			secondaryTypes = emptyList(),
		)
		val __factory7 = SingleInstanceFactory(__definition7)
		it.indexPrimaryType(__factory7)
		if (it._createdAtStart) {
			it.prepareForCreationAtStart(__factory7)
		}
		Pair(it, __factory7)
	}
}
