/*
 * Declares status checks, an age-range test and a parent-verification check.
 */
package unnamed

interface AgeRangeChecker {
    fun isEnabled(): Boolean

    fun isVisible(): Boolean

    fun isSupported(): Boolean

    fun isInAgeRange(lowerAge: Int, upperAge: Int): Boolean

    fun isParentVerified(): Boolean
}
