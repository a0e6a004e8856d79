/*
 * Adds ChildAppRepository as a secondary type of the AppExcludesRepository bean definition, so a
 * Koin request for ChildAppRepository can be served by that definition.
 */
package unnamed

import org.koin.core.definition.BeanDefinition

private object ChildAppRepositoryBinding :
    kotlin.jvm.internal.Lambda<Unit>(1),
    kotlin.jvm.functions.Function1<BeanDefinition<AppExcludesRepository>, Unit> {
    fun registerBinding(definition: BeanDefinition<AppExcludesRepository>) {
        // Adds ChildAppRepository to the types this definition is bound to
        definition.secondaryTypes = definition.secondaryTypes + ChildAppRepository::class
    }

    override fun invoke(definition: BeanDefinition<AppExcludesRepository>) {
        registerBinding(definition)
    }
}
