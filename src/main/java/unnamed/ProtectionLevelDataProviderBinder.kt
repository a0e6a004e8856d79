/*
 * Koin definition option that adds ChildAppUsageSource as a secondary type of the
 * ProtectionLevelDataProvider definition.
 */
package unnamed

import kotlin.jvm.functions.Function1
import org.koin.core.definition.BeanDefinition

internal object ProtectionLevelDataProviderBinder : Function1<BeanDefinition<ProtectionLevelDataProvider>, Unit>
{
    /**
     * Adding to the existing secondaryTypes keeps earlier bindings; assigning only the new class
     * would drop them.
     */
    override fun invoke(singleOf: BeanDefinition<ProtectionLevelDataProvider>)
    {
        // ChildAppUsageSource requests also resolve to this ProtectionLevelDataProvider
        // definition.
        singleOf.secondaryTypes = singleOf.secondaryTypes + ChildAppUsageSource::class
    }
}
