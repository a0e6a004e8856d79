package unnamed

/**
 * Lets the PeriodsRepository definition answer ChildTrackRepository requests from AppStatLoader,
 * AppUsageWatcher and BackgroundUpdater.
 */
private object ChildTrackRepositoryBinding :
    kotlin.jvm.internal.Lambda<Unit>(1),
    kotlin.jvm.functions.Function1<cf0<PeriodsRepository>, Unit> {
    fun registerBinding(definition: cf0<PeriodsRepository>) {
        // Adds ChildTrackRepository to the types this definition is bound to
        definition.h(definition.f() + ChildTrackRepository::class)
    }

    override fun invoke(definition: cf0<PeriodsRepository>) {
        registerBinding(definition)
    }
}
