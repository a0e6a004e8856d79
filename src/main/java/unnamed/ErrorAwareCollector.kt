/*
 * Adds Boolean-returning offers of a value or an error to a value provider.
 */
package unnamed

internal interface ErrorAwareCollector<T> : SuspendValueProvider<T> {

    fun offerValue(value: T): Boolean

    fun offerError(exception: Throwable): Boolean
}
