package unnamed

/**
 * Pairs a [ContextKey] with the value provided for it.
 *
 * @param compositionLocal The [ContextKey] the value is provided for
 * @param value The value associated with the [compositionLocal] key.
 * @param canOverride indicates if the provided value can be overridden.
 */
class ProvidedValue<T>(
    val compositionLocal: ContextKey<T>,
    val value: T,
    val canOverride: Boolean
)
