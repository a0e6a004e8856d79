package unnamed

/**
 * Lets the CategoriesRepository definition answer ChildItemsSource requests, such as the one in
 * PartnersStateSourceImpl.
 */
private object ChildItemsSourceBinding :
    kotlin.jvm.internal.Lambda<Unit>(1),
    kotlin.jvm.functions.Function1<cf0<CategoriesRepository>, Unit> {
    fun registerBinding(bd: cf0<CategoriesRepository>) {
        // Adds ChildItemsSource to the types this definition is bound to
        bd.h(bd.f() + ChildItemsSource::class)
    }

    override fun invoke(definition: cf0<CategoriesRepository>) {
        registerBinding(definition)
    }
}
