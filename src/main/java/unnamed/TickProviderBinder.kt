/*
 * Koin definition option that adds TickSource as a secondary type, so TickSource lookups resolve
 * to the TickProvider definition.
 */
package unnamed

import kotlin.jvm.functions.Function1
import org.koin.core.definition.BeanDefinition

internal object TickProviderBinder : Function1<BeanDefinition<TickProvider>, Unit>
{
    override fun invoke(singleOf: BeanDefinition<TickProvider>)
    {
        singleOf.secondaryTypes = singleOf.secondaryTypes + TickSource::class
    }
}
