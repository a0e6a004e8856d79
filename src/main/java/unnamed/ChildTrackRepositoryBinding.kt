/*
 * Adds ChildTrackRepository to the secondary types of the PeriodsRepository bean definition, so
 * Koin can serve ChildTrackRepository requests from that same definition.
 */
package unnamed

import org.koin.core.definition.BeanDefinition

private object ChildTrackRepositoryBinding :
    kotlin.jvm.internal.Lambda<Unit>(1),
    kotlin.jvm.functions.Function1<BeanDefinition<PeriodsRepository>, Unit> {
    fun registerBinding(definition: BeanDefinition<PeriodsRepository>) {
        // Adds ChildTrackRepository to the types this definition is bound to
        definition.secondaryTypes = definition.secondaryTypes + ChildTrackRepository::class
    }

    override fun invoke(definition: BeanDefinition<PeriodsRepository>) {
        registerBinding(definition)
    }
}
