/*
 * Adds ChildTimelineSource to the secondary types of the PhoneBlockRepositoryImpl bean definition,
 * so Koin can hand out that definition for ChildTimelineSource requests.
 */
package unnamed

import org.koin.core.definition.BeanDefinition

private object ChildTimelineSourceBinding :
    kotlin.jvm.internal.Lambda<Unit>(1),
    kotlin.jvm.functions.Function1<BeanDefinition<PhoneBlockRepositoryImpl>, Unit> {
    fun registerBinding(bd: BeanDefinition<PhoneBlockRepositoryImpl>) {
        // Adds ChildTimelineSource to the types this definition is bound to
        bd.secondaryTypes = bd.secondaryTypes + ChildTimelineSource::class
    }

    override fun invoke(definition: BeanDefinition<PhoneBlockRepositoryImpl>) {
        registerBinding(definition)
    }
}
