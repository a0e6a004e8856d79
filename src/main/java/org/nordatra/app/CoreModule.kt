/*
 * Registers five root-scope singleton definitions in a Koin module: IntentDispatcher,
 * HackPushHandler, AdIdManager, ConsentState and DarkThemeOfferState. Every block takes the same
 * steps. It wraps a BeanDefinition in a SingleInstanceFactory, registers it, adds it to the
 * module's start-up definitions when asked to, then passes it to InstanceMapper. The
 * BeanDefinition holds the root qualifier, the bound type, no qualifier, its factory, Singleton
 * kind and an empty secondary-type list.
 */
package org.nordatra.app

import kotlin.reflect.KClass
import unnamed.AdIdManager
import unnamed.BeanDefinition
import unnamed.ConsentState
import unnamed.DarkThemeOfferState
import unnamed.DefinitionKind
import unnamed.HackPushHandler
import unnamed.InstanceMapper
import unnamed.IntentDispatcher
import org.koin.core.module.Module as KoinModule
import unnamed.ScopeRegistry
import unnamed.SingleInstanceFactory
import unnamed.onOptions

object CoreModule : Function1<KoinModule, Unit> {
    override fun invoke(module: KoinModule) {
        defineModule(module)
    }

    fun defineModule(module: KoinModule) {
        // IntentDispatcherFactory and PushHandlerFactory are objects and are used directly, while
        // the later blocks create a new factory instance for their definition.
        val intentDispatcherFactory = IntentDispatcherFactory
        val rootQualifier = ScopeRegistry.rootScopeQualifier
        val definitionKind = DefinitionKind.Singleton
        val emptyList = emptyList<KClass<*>>()
        val beanFactory = SingleInstanceFactory(BeanDefinition(
                rootQualifier,
                IntentDispatcher::class,
                null,
                intentDispatcherFactory,
                definitionKind,
                emptyList
        ))
        module.registerFactory(beanFactory)
        // The factory joins the start-up set only when the module reports isCreatedAtStart.
        // Otherwise it stays registered without being added there.
        if (module.isCreatedAtStart()) {
            module.addDefinition(beanFactory)
        }
        // The InstanceMapper is built with the module and factory but not kept. The first two
        // blocks call nothing on it, while the later three chain onOptions.
        InstanceMapper(module, beanFactory)

        val pushHandlerFactory = PushHandlerFactory
        val rootQualifier2 = ScopeRegistry.rootScopeQualifier
        val definitionKind2 = DefinitionKind.Singleton
        val emptyList2 = emptyList<KClass<*>>()
        val beanFactory2 = SingleInstanceFactory(BeanDefinition(
                rootQualifier2,
                HackPushHandler::class,
                null,
                pushHandlerFactory,
                definitionKind2,
                emptyList2
        ))
        module.registerFactory(beanFactory2)
        // always created at start, whatever the module setting
        module.addDefinition(beanFactory2)
        InstanceMapper(module, beanFactory2)

        // AdIdManager is the only definition here given a non-null options object. AdIdOptions is
        // passed to onOptions at the end of this block.
        val options = AdIdOptions
        val adIdManagerFactory = AdIdManagerFactory()
        val rootQualifier3 = ScopeRegistry.rootScopeQualifier
        val definitionKind3 = DefinitionKind.Singleton
        val emptyList3 = emptyList<KClass<*>>()
        val beanFactory3 = SingleInstanceFactory(BeanDefinition(
                rootQualifier3,
                AdIdManager::class,
                null,
                adIdManagerFactory,
                definitionKind3,
                emptyList3
        ))
        module.registerFactory(beanFactory3)
        if (module.isCreatedAtStart()) {
            module.addDefinition(beanFactory3)
        }
        InstanceMapper(module, beanFactory3).onOptions(options)

        val consentStateFactory = ConsentStateFactory()
        val rootQualifier4 = ScopeRegistry.rootScopeQualifier
        val definitionKind4 = DefinitionKind.Singleton
        val emptyList4 = emptyList<KClass<*>>()
        val beanFactory4 = SingleInstanceFactory(BeanDefinition(
                rootQualifier4,
                ConsentState::class,
                null,
                consentStateFactory,
                definitionKind4,
                emptyList4
        ))
        module.registerFactory(beanFactory4)
        if (module.isCreatedAtStart()) {
            module.addDefinition(beanFactory4)
        }
        // ConsentState passes null to onOptions, as DarkThemeOfferState does below, unlike
        // AdIdManager's AdIdOptions.
        InstanceMapper(module, beanFactory4).onOptions(null)

        // ServiceWrapperFactory builds the DarkThemeOfferState from the scope's OffersProvider.
        val serviceWrapperFactory = ServiceWrapperFactory()
        val rootQualifier5 = ScopeRegistry.rootScopeQualifier
        val definitionKind5 = DefinitionKind.Singleton
        val emptyList5 = emptyList<KClass<*>>()
        val beanFactory5 = SingleInstanceFactory(BeanDefinition(
                rootQualifier5,
                DarkThemeOfferState::class,
                null,
                serviceWrapperFactory,
                definitionKind5,
                emptyList5
        ))
        module.registerFactory(beanFactory5)
        if (module.isCreatedAtStart()) {
            module.addDefinition(beanFactory5)
        }
        InstanceMapper(module, beanFactory5).onOptions(null)
    }
}
