/*
 * Koin definition option that adds BaseContract as a secondary type of the BaseContractImpl
 * definition, so BaseContract lookups resolve to it.
 */
package unnamed

import kotlin.jvm.functions.Function1
import org.koin.core.definition.BeanDefinition

internal object BaseContractBinder : Function1<BeanDefinition<BaseContractImpl>, Unit> {
    override fun invoke(factoryOf: BeanDefinition<BaseContractImpl>) {
        factoryOf.secondaryTypes = factoryOf.secondaryTypes + BaseContract::class
    }
}
