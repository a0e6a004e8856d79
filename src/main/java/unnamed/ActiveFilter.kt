/*
 * Predicate object that keeps only age range checkers reporting themselves supported.
 */
package unnamed

internal object ActiveFilter : (AgeRangeChecker) -> Boolean {
    override fun invoke(it: AgeRangeChecker): Boolean = it.isSupported()
}
