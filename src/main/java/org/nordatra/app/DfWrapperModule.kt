/*
 * Registers DfWrapper as a root-scope singleton built by DfWrapperFactory. It takes the same steps
 * as the other modules: register, optionally add to start-up creation, then build an
 * InstanceMapper.
 */
package org.nordatra.app

import kotlin.reflect.KClass
import unnamed.BeanDefinition
import unnamed.DefinitionKind
import unnamed.DfWrapper
import unnamed.InstanceMapper
import org.koin.core.module.Module as KoinModule
import unnamed.ScopeRegistry
import unnamed.SingleInstanceFactory
import unnamed.onOptions

object DfWrapperModule : Function1<KoinModule, Unit> {
    override fun invoke(module: KoinModule) {
        defineModule(module)
    }

    fun defineModule(module: KoinModule) {
        // ObserverBinder is the options object handed to onOptions below. Its code appends
        // Observer::class to a DfWrapper definition's secondary types.
        val secondaryTypes = ObserverBinder
        val dfWrapperFactory = DfWrapperFactory()
        val rootQualifier = ScopeRegistry.rootScopeQualifier
        val definitionKind = DefinitionKind.Singleton
        val emptyList = emptyList<KClass<*>>()
        val beanFactory = SingleInstanceFactory(BeanDefinition(
                rootQualifier,
                DfWrapper::class,
                null,
                dfWrapperFactory,
                definitionKind,
                emptyList
        ))
        module.registerFactory(beanFactory)
        // Start-up creation is requested only when the module itself is marked to be created at
        // start.
        if (module.isCreatedAtStart()) {
            module.addDefinition(beanFactory)
        }
        InstanceMapper(module, beanFactory).onOptions(secondaryTypes)
    }
}
