/*
 * Read-only contract for a content item's state, counter and title.
 */
package unnamed

interface ContentInfo {
    val isActive: Boolean
    val count: Int
    val title: String
    val isLocked: Boolean
}
