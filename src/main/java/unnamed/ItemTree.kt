/*
 * Read-only tree of ChildInfo: a root, its children, and lookup by id.
 */
package unnamed

import androidx.annotation.Keep

@Keep
interface ItemTree {
    @get:Keep
    val root: ChildInfo

    @get:Keep
    val children: List<ChildInfo>

    @Keep
    fun getChild(childId: String): ChildInfo
}
