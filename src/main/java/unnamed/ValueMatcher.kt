/*
 * A contract for testing whether a given non-null value satisfies a condition.
 */
package unnamed

interface ValueMatcher {

    fun matches(value: Any): Boolean

}
