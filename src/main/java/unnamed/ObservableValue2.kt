/*
 * Readable state yielding a Builder, which, being Convertible, turns back into an
 * ObservableValue2.
 */
package unnamed

public interface ObservableValue2<Value> : ReadableState<Value> {

    public fun builder(): Builder<Value>

    public interface Convertible<Value> {
        public fun asValue(): ObservableValue2<Value>
    }

    public interface Builder<Value> : FunctionModifiers<Value>, Convertible<Value>
}
