/*
 * Koin definition option that also binds the ChildAddressProvider definition to
 * ChildAddressProviderApi, so that type resolves it too.
 */
package unnamed

import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.bind

internal object FactoryOfChildAddressDefinition : Function1<BeanDefinition<ChildAddressProvider>, Unit> {
    override fun invoke(factoryOfBeanDefinition: BeanDefinition<ChildAddressProvider>) {
        factoryOfBeanDefinition.bind<ChildAddressProviderApi>()
    }
}
