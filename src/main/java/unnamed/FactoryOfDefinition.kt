/*
 * Koin definition option that also registers the BuildConfigProviderImpl definition under
 * BuildConfigProvider, so that type resolves it.
 */
package unnamed

import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.bind

internal object FactoryOfDefinition : Function1<BeanDefinition<BuildConfigProviderImpl>, Unit> {
    override fun invoke(factoryOfBeanDefinition: BeanDefinition<BuildConfigProviderImpl>) {
        factoryOfBeanDefinition.bind<BuildConfigProvider>()
    }
}
