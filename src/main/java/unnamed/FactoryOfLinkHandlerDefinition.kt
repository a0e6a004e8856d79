/*
 * Koin definition option that also binds the LinkHandlerImpl definition to LinkHandler, so
 * requests for that type resolve it.
 */
package unnamed

import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.bind

internal object FactoryOfLinkHandlerDefinition : Function1<BeanDefinition<LinkHandlerImpl>, Unit> {
    override fun invoke(factoryOfBeanDefinition: BeanDefinition<LinkHandlerImpl>) {
        factoryOfBeanDefinition.bind<LinkHandler>()
    }
}
