/*
 * Predicate over a list of children that accepts every list.
 */
package unnamed

import org.nordatra.family.parent.Child

internal object AlwaysTrueFilter : (List<Child>) -> Boolean {
    override fun invoke(value: List<Child>) = true
}
