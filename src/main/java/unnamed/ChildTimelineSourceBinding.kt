package unnamed

/**
 * With this binding, a PhoneBlockRepositoryImpl definition also satisfies ChildTimelineSource
 * requests, such as those from BackgroundUpdater and AppsUsagesForPremiumCollector.
 */
private object ChildTimelineSourceBinding :
    kotlin.jvm.internal.Lambda<Unit>(1),
    kotlin.jvm.functions.Function1<cf0<PhoneBlockRepositoryImpl>, Unit> {
    fun registerBinding(bd: cf0<PhoneBlockRepositoryImpl>) {
        // Adds ChildTimelineSource to the types this definition is bound to
        bd.h(bd.f() + ChildTimelineSource::class)
    }

    override fun invoke(definition: cf0<PhoneBlockRepositoryImpl>) {
        registerBinding(definition)
    }
}
