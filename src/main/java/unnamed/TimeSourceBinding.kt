package unnamed

/**
 * Makes the TimeSourceImpl definition also answer TimeSource requests.
 */
private object TimeSourceBinding :
    kotlin.jvm.internal.Lambda<Unit>(1),
    kotlin.jvm.functions.Function1<cf0<TimeSourceImpl>, Unit> {
    fun registerBinding(definition: cf0<TimeSourceImpl>) {
        // Adds TimeSource to the types this definition is bound to
        definition.h(definition.f() + TimeSource::class)
    }

    override fun invoke(definition: cf0<TimeSourceImpl>) {
        registerBinding(definition)
    }
}
