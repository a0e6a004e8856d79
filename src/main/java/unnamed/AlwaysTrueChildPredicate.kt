/*
 * Predicate that accepts every Child, returning true for any input.
 */
package unnamed

import org.nordatra.family.parent.Child

internal object AlwaysTrueChildPredicate : Function1<Child, Boolean> {
    override fun invoke(it: Child) = true
}
