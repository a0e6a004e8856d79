/*
 * Function object that accepts a child only when it is not a watch.
 */
package unnamed

import org.nordatra.family.parent.Child

object IsNotWatchPredicate : (Child) -> Boolean {
    override fun invoke(child: Child): Boolean = !child.isWatch()
}
