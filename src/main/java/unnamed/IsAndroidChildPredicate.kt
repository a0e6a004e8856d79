/*
 * Function object that accepts a child only when isAndroid() returns true.
 */
package unnamed

import org.nordatra.family.parent.Child

internal object IsAndroidChildPredicate : (Child) -> Boolean {
    override fun invoke(child: Child) = child.isAndroid()
}
