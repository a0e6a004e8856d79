/*
 * Callback that receives a Child, which may be null, and a referrer string.
 */
package unnamed

import org.nordatra.family.parent.Child

interface ChildActionListener2 {
    fun onChildAction(child: Child?, referrer: String)
}
