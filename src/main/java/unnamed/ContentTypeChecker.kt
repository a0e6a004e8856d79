/*
 * Exposes WarningFilters.isEligible as a static check that Java callers can use on an
 * UnsignedType.
 */
package unnamed

object ContentTypeChecker {

    @JvmStatic
    fun isEligibleType(type: UnsignedType): Boolean = WarningFilters.isEligible(type)
}
