package unnamed

/** Simple lazy compute container and value keeper */
internal open class LifetimeValue<P, V : Any> private constructor(
    private val valueLifetime: TimeValue? = null,
    private val getter: (P) -> V
) {

    private var cachedRef: LifetimeValue2<V>? = null

    /** Returns cached value or computes new using [P] param on get of cache invalidated logic */
    fun getOrCompute(param: P) = synchronized(this) {
        // Held under the lock, so concurrent callers run the getter at most once while a cached
        // value exists.
        getCachedOrNull() ?: getter(param).also { cacheValue(it) }
    }

    fun getCachedOrNull() = cachedRef?.value

    fun cacheValue(value: V) {
        cachedRef = createValueHolder(value, valueLifetime)
    }

    companion object {
        /**
         * No-argument form: the getter ignores its Unit parameter, so call getOrCompute(Unit).
         */
        operator fun <V : Any> invoke(
            valueLifetime: TimeValue? = null,
            getter: () -> V
        ) = LifetimeValue<Unit, V>(valueLifetime = valueLifetime) { getter() }
    }
}
