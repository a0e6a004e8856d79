/*
 * Lazily computes a value and caches it in the volatile field b, which holds the
 * UninitializedValue sentinel until a result is stored. An atomic field updater decides which
 * computed result is kept, and serialization replaces the object with the computed value.
 */
package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

private class LazyImpl<T>(initializer: () -> T) : Lazy<T>, Serializable {
    private val valueSnapshot = UninitializedValue
    @Volatile private var initializer: (() -> T)? = initializer
    // Named "b" because the field updater below looks the field up by this name
    @Volatile private var b: Any? = valueSnapshot

    override val value: T
        get() {
            val _v = b
            if (_v !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return _v as T
            }

            // Several threads may run the initializer at once; only the first compare-and-set from
            // the sentinel stores its result and clears the initializer, and every other caller
            // falls through to read the stored value.
            val initializerSnapshot = initializer
            if (initializerSnapshot != null) {
                val invoked = initializerSnapshot()
                if (valueUpdater.compareAndSet(this, UninitializedValue, invoked)) {
                    initializer = null
                    return invoked
                }
            }

            @Suppress("UNCHECKED_CAST")
            return b as T
        }

    override fun isInitialized(): Boolean = b !== UninitializedValue

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    private fun writeReplace(): Any = SerializedLazyValue(value)

    companion object {
        private val valueUpdater: AtomicReferenceFieldUpdater<LazyImpl<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(
                LazyImpl::class.java,
                Any::class.java,
                "b"
            )
    }
}
