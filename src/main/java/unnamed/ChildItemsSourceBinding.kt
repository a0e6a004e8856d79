/*
 * Extends the CategoriesRepository bean definition with ChildItemsSource as a secondary type,
 * letting Koin resolve that definition when ChildItemsSource is requested.
 */
package unnamed

import org.koin.core.definition.BeanDefinition

private object ChildItemsSourceBinding :
    kotlin.jvm.internal.Lambda<Unit>(1),
    kotlin.jvm.functions.Function1<BeanDefinition<CategoriesRepository>, Unit> {
    fun registerBinding(bd: BeanDefinition<CategoriesRepository>) {
        // Adds ChildItemsSource to the types this definition is bound to
        bd.secondaryTypes = bd.secondaryTypes + ChildItemsSource::class
    }

    override fun invoke(definition: BeanDefinition<CategoriesRepository>) {
        registerBinding(definition)
    }
}
