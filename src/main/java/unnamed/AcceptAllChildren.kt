/*
 * Predicate over children that returns true for every child.
 */
package unnamed

import org.nordatra.family.parent.Child

internal object AcceptAllChildren : (Child) -> Boolean {
    override fun invoke(child: Child): Boolean = true
}
