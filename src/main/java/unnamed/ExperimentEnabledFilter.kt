/*
 * Predicate that accepts an AgeRangeChecker only when isSupported() returns true.
 */
package unnamed

internal object ExperimentEnabledFilter : (AgeRangeChecker) -> Boolean {
    override fun invoke(checker: AgeRangeChecker): Boolean {
        return checker.isSupported()
    }
}
