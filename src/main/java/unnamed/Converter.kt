/*
 * Declares a function from T to V that is also an observable value.
 */
package unnamed

interface Converter<T, V> : ObservableValue2<V>, (T) -> V {
    fun builder(): Adapter<T, V>

    fun get(receiver: T): V

    interface Adapter<T, V> : ObservableValue2.Builder<V>, (T) -> V
}
