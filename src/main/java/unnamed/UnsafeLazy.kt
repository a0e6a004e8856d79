/*
 * A Lazy that runs its initializer without synchronization on the first read of value and then
 * drops the initializer, so concurrent first reads may run it more than once. Serialization writes
 * the computed value in its place.
 */
package unnamed

import java.io.Serializable

class UnsafeLazy<T>(initializer: () -> T) : Lazy<T>, Serializable {
    @Suppress("unused")
    private fun writeReplace(): Any = SerializedLazyValue(value)
    private var initializer: (() -> T)? = initializer
    private var _value: Any? = UninitializedValue

    override val value: T
        get() {
            if (_value === UninitializedValue) {
                _value = initializer!!()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== UninitializedValue
    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
