/*
 * Passes a boolean through unchanged, serving as the stop predicate.
 */
package unnamed

internal object IdentityBoolean : (Boolean) -> Boolean {

    override fun invoke(hasGeoWarning: Boolean): Boolean {
        return hasGeoWarning
    }
}
