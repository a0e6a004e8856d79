/*
 * A fun interface, so a lambda returning a Long can implement it.
 */
package unnamed

fun interface TimestampSource : ValueHolder2<Long>{
    override fun invoke(): Long
}
