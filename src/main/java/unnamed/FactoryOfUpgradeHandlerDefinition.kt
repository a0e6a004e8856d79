/*
 * Koin definition option that also binds the UpgradeHandlerImpl definition to UpgradeHandler, so
 * requests for that type resolve it.
 */
package unnamed

import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.bind

internal object FactoryOfUpgradeHandlerDefinition : Function1<BeanDefinition<UpgradeHandlerImpl>, Unit> {
    override fun invoke(factoryOfBeanDefinition: BeanDefinition<UpgradeHandlerImpl>) {
        factoryOfBeanDefinition.bind<UpgradeHandler>()
    }
}
