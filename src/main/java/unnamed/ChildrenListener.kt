/*
 * Callback interface that hands implementers the full list of Child objects.
 */
package unnamed

import org.nordatra.family.parent.Child

interface ChildrenListener {
    fun onChildrenChanged(children: List<Child>)
}
