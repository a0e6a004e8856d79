package unnamed

/**
 * Lets PlaceUsageRepositoryImpl answer PlaceUsageRepository requests from AppStatLoader and
 * BackgroundUpdater.
 */
private object PlaceUsageRepositoryBinding :
    kotlin.jvm.internal.Lambda<Unit>(1),
    kotlin.jvm.functions.Function1<cf0<PlaceUsageRepositoryImpl>, Unit> {
    fun registerBinding(definition: cf0<PlaceUsageRepositoryImpl>) {
        // Adds PlaceUsageRepository to the types this definition is bound to
        definition.h(definition.f() + PlaceUsageRepository::class)
    }

    override fun invoke(definition: cf0<PlaceUsageRepositoryImpl>) {
        registerBinding(definition)
    }
}
