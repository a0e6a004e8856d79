/*
 * Widens ValueHolder2 so that its value can also be assigned.
 */
package unnamed

internal interface MutableValue<T> : ValueHolder2<T> {
    override var value: T
}
