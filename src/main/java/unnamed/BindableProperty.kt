/*
 * Pairs value conversion with loading and supplies a binding action that can be invoked directly.
 */
package unnamed

interface BindableProperty<T, V> : Converter<T, V>, Loader<V> {
    fun builder(): BindableAction<T, V>

    interface BindableAction<T, V> : Loader.LoaderBuilder<V>, (T, V) -> Unit
}
