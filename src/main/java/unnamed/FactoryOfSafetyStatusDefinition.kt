/*
 * Koin definition option that also binds the SafetyStatusRepository definition to
 * ExternalDataProvider, so requests for that type resolve it.
 */
package unnamed

import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.bind

internal object FactoryOfSafetyStatusDefinition : Function1<BeanDefinition<SafetyStatusRepository>, Unit> {
    override fun invoke(factoryOfBeanDefinition: BeanDefinition<SafetyStatusRepository>) {
        factoryOfBeanDefinition.bind<ExternalDataProvider>()
    }
}
