/*
 * Declares child counts, lookup by id, and a selected child set by an id that may be null, while
 * getSelectedChild and getSelectedChildId return non-null types.
 */
package org.nordatra.family.parent

interface ChildrenUtils {
    fun getChildrenCount(): Int
    fun getApprovedChildrenCount(): Int

    fun getChildByChildId(childId: String): Child?
    fun selectChild(childId: String?)
    fun hasSelectedChild(): Boolean
    fun getSelectedChild(): Child
    fun getSelectedChildId(): String
    fun childWatchHasLicense(childId: String): Boolean
}
