/*
 * Functional interface whose single method reports availability, so lambdas can implement it.
 */
package unnamed

fun interface Availability {
    fun isAvailable(): Boolean
}
