package unnamed

/**
 * Makes the Router3 definition also answer WarningNavigator requests. Router3 itself stays
 * requestable directly.
 */
private object WarningNavigatorBinding :
    kotlin.jvm.internal.Lambda<Unit>(1),
    kotlin.jvm.functions.Function1<cf0<Router3>, Unit> {
    fun registerBinding(definition: cf0<Router3>) {
        // Adds WarningNavigator to the types this definition is bound to
        definition.h(definition.f() + WarningNavigator::class)
    }

    override fun invoke(definition: cf0<Router3>) {
        registerBinding(definition)
    }
}
