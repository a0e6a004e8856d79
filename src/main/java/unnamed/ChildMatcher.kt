/*
 * Declares a single test that reports whether a given Child counts as a match.
 */
package unnamed

import org.nordatra.family.parent.Child

interface ChildMatcher {
    fun matches(child: Child): Boolean
}
