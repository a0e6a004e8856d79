/*
 * Koin definition option that adds SecondaryContract as a secondary type, so its lookups resolve
 * to the EmptyImpl definition.
 */
package unnamed

import kotlin.jvm.functions.Function1
import org.koin.core.definition.BeanDefinition

internal object SecondaryContractBinder : Function1<BeanDefinition<EmptyImpl>, Unit>
{
    override fun invoke(factoryOf: BeanDefinition<EmptyImpl>)
    {
        factoryOf.secondaryTypes = factoryOf.secondaryTypes + SecondaryContract::class
    }
}
