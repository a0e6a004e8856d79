/*
 * Declares a mutable list of children that an implementer holds.
 */
package unnamed

import org.nordatra.family.parent.Child

interface ChildrenHolder {
    var children: List<Child>
}
