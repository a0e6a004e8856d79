package unnamed

/**
 * Narrows value to var so that holders of this type can be written, not only read.
 */
interface MutableValue<T> : ValueHolder2<T> {
    override var value: T
}
