package unnamed

/**
 * Lets the AppExcludesRepository definition answer ChildAppRepository requests from
 * AppClickDelegate and AppStatLoader.
 */
private object ChildAppRepositoryBinding :
    kotlin.jvm.internal.Lambda<Unit>(1),
    kotlin.jvm.functions.Function1<cf0<AppExcludesRepository>, Unit> {
    fun registerBinding(definition: cf0<AppExcludesRepository>) {
        // Adds ChildAppRepository to the types this definition is bound to
        definition.h(definition.f() + ChildAppRepository::class)
    }

    override fun invoke(definition: cf0<AppExcludesRepository>) {
        registerBinding(definition)
    }
}
