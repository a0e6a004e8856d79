/*
 * Koin definition option that adds StatisticsNavigatorApi as a secondary type, so that interface
 * resolves to the StatisticsNavigator definition.
 */
package unnamed

import kotlin.jvm.functions.Function1
import org.koin.core.definition.BeanDefinition

internal object StatisticsNavigatorBinder : Function1<BeanDefinition<StatisticsNavigator>, Unit>
{
    override fun invoke(factoryOf: BeanDefinition<StatisticsNavigator>)
    {
        factoryOf.secondaryTypes = factoryOf.secondaryTypes + StatisticsNavigatorApi::class
    }
}
