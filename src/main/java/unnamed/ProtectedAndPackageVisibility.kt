/*
 * Defines a visibility that ranks above private ones, below other comparable ones and incomparable
 * with Incomparable, and normalizes to protected.
 */
package unnamed

object ProtectedAndPackageVisibility : VisibilityImpl("protected_and_package", true) {
    override fun compareTo(visibility: VisibilityImpl): Int? {
        if (this == visibility) return 0

        if (visibility === StandardVisibilities.Incomparable) return null
        return if (StandardVisibilities.isPrivate(visibility)) 1 else -1
    }

    override fun getInternalDisplayName() = "protected/*protected and package*/"

    override fun normalize(): VisibilityImpl = StandardVisibilities.Protected
}
