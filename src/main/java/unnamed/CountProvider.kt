/*
 * A single-method functional interface returning an integer count, implementable by a lambda.
 */
package unnamed

internal fun interface CountProvider {
    fun count(): Int
}
