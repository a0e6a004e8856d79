/*
 * A read-only holder of one value; out T lets a holder of a subtype stand in for a holder of its
 * supertype.
 */
package unnamed

internal interface ValueHolder2<out T> {
    val value: T
}
