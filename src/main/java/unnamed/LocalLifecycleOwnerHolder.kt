package unnamed

/**
 * The lifecycle owner composition local taken from Compose UI by reflection, or a fallback
 * whose default value throws.
 */
@Suppress("UNCHECKED_CAST")
val localLifecycleOwner: StateBase<so6> = runCatching {
    val classLoader = so6::class.java.classLoader!!
    // runCatching turns any failure here, such as a missing class or method, into the throwing
    // fallback below.
    val method = classLoader.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
        .getMethod("getLocalLifecycleOwner")
    // The reflected local is only used when its getter is not marked with [ExperimentalApi].
    if (method.annotations.none { it is ExperimentalApi }) {
        // A value that is not a StateBase becomes null and also selects the fallback.
        method.invoke(null) as? StateBase<so6>
    } else {
        null
    }
}.getOrNull() ?: StateFactory.create { throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present") }
