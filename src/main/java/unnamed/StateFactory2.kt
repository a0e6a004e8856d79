/*
 * Creates a new ValueHolder5 only when the value differs by equals from the previous holder's,
 * otherwise reuses the previous holder.
 */
package unnamed

class StateFactory2<T>(defaultFactory: () -> T) : StateBase<T>(defaultFactory) {
    override fun createState(value: T, previous: ValueHolder2<T>?): ValueHolder2<T> {
        return if (previous == null || previous.value != value) ValueHolder5(value) else previous
    }
}
