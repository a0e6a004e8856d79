/*
 * Input for FamilyHomeItemsMapper. ParentsTab carries contacts plus the names used in its
 * empty-state text, and ChildrenTab carries the children, their locations keyed by child id, and
 * the chosen id.
 */
package org.nordatra.support.emergencycontacts.internal.presentation.familyhome

import org.nordatra.family.parent.Child
import unnamed.ChildLocation
import unnamed.Contact

sealed interface FamilyHomeTab {
    class ParentsTab(
        val contacts: List<Contact>,
        val childName: String,
        val parentAppName: String

    ) : FamilyHomeTab

    class ChildrenTab(
        val children: List<Child>,
        val childrenGeo: Map<String, ChildLocation.Geo>,
        val chosenChildId: String
    ) : FamilyHomeTab
}
