/*
 * Koin definition option binding SkuAvailabilityFlags as a secondary type, so its lookups resolve
 * to the BuildConfigFlags definition.
 */
package unnamed

import org.koin.core.definition.BeanDefinition

internal object BuildConfigFlagsBinder : Function1<BeanDefinition<BuildConfigFlags>, Unit>
{
    override fun invoke(singleOf: BeanDefinition<BuildConfigFlags>)
    {
        singleOf.secondaryTypes = singleOf.secondaryTypes + SkuAvailabilityFlags::class
    }
}
