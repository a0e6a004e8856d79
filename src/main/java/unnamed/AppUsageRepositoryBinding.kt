package unnamed

/**
 * Lets AppsUsageRepositoryImpl answer AppUsageRepository requests from AppClickDelegate,
 * AppStatLoader, AppUsageWatcher and BackgroundUpdater.
 */
private object AppUsageRepositoryBinding :
    kotlin.jvm.internal.Lambda<Unit>(1),
    kotlin.jvm.functions.Function1<cf0<AppsUsageRepositoryImpl>, Unit> {
    fun registerBinding(definition: cf0<AppsUsageRepositoryImpl>) {
        // Adds AppUsageRepository to the types this definition is bound to
        definition.h(definition.f() + AppUsageRepository::class)
    }

    override fun invoke(definition: cf0<AppsUsageRepositoryImpl>) {
        registerBinding(definition)
    }
}
