/*
 * An observable value that can also return a LoaderBuilder through builder().
 */
package unnamed

public interface Loader<V> : ObservableValue<V> {
    public fun builder(): LoaderBuilder<V>

    public interface LoaderBuilder<V> : ObservableValue.Convertible<V>, FunctionModifiers<Unit>
}
