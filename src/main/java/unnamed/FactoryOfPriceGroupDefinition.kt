/*
 * Koin definition option that also binds the PriceGroupDebugRepository definition to
 * PriceGroupProvider2, so requests for that type resolve it.
 */
package unnamed

import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.bind

internal object FactoryOfPriceGroupDefinition : Function1<BeanDefinition<PriceGroupDebugRepository>, Unit> {
    override fun invoke(factoryOfBeanDefinition: BeanDefinition<PriceGroupDebugRepository>) {
        factoryOfBeanDefinition.bind<PriceGroupProvider2>()
    }
}
