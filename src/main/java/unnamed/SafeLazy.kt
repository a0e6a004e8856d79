/*
 * Computes a value at most once under a lock. It re-checks a volatile field, so reads after
 * initialization take no lock.
 */
package unnamed

import java.io.Serializable

@Suppress("UNCHECKED_CAST")
internal class SafeLazy<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {

    private var initializer: (() -> T)? = initializer

    @Volatile
    private var _value: Any? = UninitializedValue

    private val lock = lock ?: this

    override val value: T
        get() {
            val _v1 = _value
            // The unsynchronized read returns quickly once the value is set. The second check
            // inside the lock stops two threads from both running the initializer.
            if (_v1 !== UninitializedValue) {
                return _v1 as T
            }

            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== UninitializedValue) {
                    _v2 as T
                } else {
                    val typedValue = initializer!!()
                    _value = typedValue
                    // Clearing the initializer releases whatever it captured, since it is never
                    // called again.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UninitializedValue

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Serialization writes out the computed value, which forces initialization first.
     */
    private fun writeReplace(): Any = SerializedLazyValue(value)
}
