/*
 * Koin definition option binding SoundAvailabilityContract as a secondary type, so requests for
 * that contract resolve to the SoundAvailabilityChecker definition.
 */
package unnamed

import kotlin.jvm.functions.Function1
import org.koin.core.definition.BeanDefinition

internal object SoundAvailabilityCheckerBinder : Function1<BeanDefinition<SoundAvailabilityChecker>, Unit>
{
    override fun invoke(singleOf: BeanDefinition<SoundAvailabilityChecker>)
    {
        singleOf.secondaryTypes = singleOf.secondaryTypes + SoundAvailabilityContract::class
    }
}
