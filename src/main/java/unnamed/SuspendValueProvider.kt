package unnamed

/**
 * A [Job] that produces a value.
 */
interface SuspendValueProvider<T> : Job {

    /**
     * The value, read without suspending.
     */
    val value: T

    /**
     * Suspending way to get the value, unlike the non-suspending value property.
     */
    suspend fun await() : T
}
