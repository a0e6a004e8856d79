/*
 * Registers three root-scope singletons: FirebaseInstallationTracker through ProfileFactory,
 * GiftRateProvider through ConfigFactory and AppSettings through SettingsFactory. It also runs two
 * side effects while defining them. AppSetup.prepare and MinutesGiftForRateAction.setEnabled run
 * when the module is defined, not when an instance is resolved.
 */
package org.nordatra.app

import kotlin.reflect.KClass
import unnamed.AppSettings
import unnamed.AppSetup
import unnamed.BeanDefinition
import unnamed.DefinitionKind
import unnamed.FirebaseInstallationTracker
import unnamed.GiftRateProvider
import unnamed.InstanceMapper
import org.koin.core.module.Module as KoinModule
import unnamed.ScopeRegistry
import unnamed.SingleInstanceFactory

class ServicesModule(private val app: App, private val secondApp: App) : Function1<KoinModule, Unit> {
    override fun invoke(module: KoinModule) {
        defineModule(module)
    }

    fun defineModule(module: KoinModule) {
        // Runs first, with the first App, before any definition is registered.
        AppSetup.prepare(app)
        val profileFactory = ProfileFactory
        val rootQualifier = ScopeRegistry.rootScopeQualifier
        val singleton = DefinitionKind.Singleton
        val emptyList = emptyList<KClass<*>>()
        val singleInstanceFactory = SingleInstanceFactory(BeanDefinition(rootQualifier, FirebaseInstallationTracker::class, null, profileFactory, singleton, emptyList))
        module.registerFactory(singleInstanceFactory)
        // Start-up creation is requested only when the module itself is created at start. The same
        // check guards all three definitions.
        if (module.isCreatedAtStart()) {
            module.addDefinition(singleInstanceFactory)
        }
        InstanceMapper(module, singleInstanceFactory)
        // The flag is set before the GiftRateProvider definition exists. So by the time
        // ConfigFactory runs and calls MinutesGiftForRateAction.provider(), it has already been
        // set to true.
        MinutesGiftForRateAction.setEnabled(true)
        val configFactory = ConfigFactory
        val rootQualifier2 = ScopeRegistry.rootScopeQualifier
        val singleton2 = DefinitionKind.Singleton
        val emptyList2 = emptyList<KClass<*>>()
        val singleInstanceFactory2 = SingleInstanceFactory(BeanDefinition(rootQualifier2, GiftRateProvider::class, null, configFactory, singleton2, emptyList2))
        module.registerFactory(singleInstanceFactory2)
        if (module.isCreatedAtStart()) {
            module.addDefinition(singleInstanceFactory2)
        }
        InstanceMapper(module, singleInstanceFactory2)
        // SettingsFactory gets secondApp rather than app, so AppSettings reads its values from
        // that instance.
        val settingsFactory = SettingsFactory(secondApp)
        val rootQualifier3 = ScopeRegistry.rootScopeQualifier
        val singleton3 = DefinitionKind.Singleton
        val emptyList3 = emptyList<KClass<*>>()
        val singleInstanceFactory3 = SingleInstanceFactory(BeanDefinition(rootQualifier3, AppSettings::class, null, settingsFactory, singleton3, emptyList3))
        module.registerFactory(singleInstanceFactory3)
        if (module.isCreatedAtStart()) {
            module.addDefinition(singleInstanceFactory3)
        }
        InstanceMapper(module, singleInstanceFactory3)
    }
}
