/*
 * Koin definition option that adds SuccessCaseHandler as a secondary type, so that interface
 * resolves to the SuccessCaseRouterImpl definition.
 */
package unnamed

import kotlin.jvm.functions.Function1
import org.koin.core.definition.BeanDefinition

internal object SuccessCaseRouterBinder : Function1<BeanDefinition<SuccessCaseRouterImpl>, Unit>
{
    override fun invoke(factoryOf: BeanDefinition<SuccessCaseRouterImpl>)
    {
        factoryOf.secondaryTypes = factoryOf.secondaryTypes + SuccessCaseHandler::class
    }
}
