/*
 * Gives each list item a stable identity for DiffUtil: informers by errorId, children and
 * connecting watches by childId, and the add-more button by a fixed string.
 */
package org.nordatra.app.activityes.childrenList.list

import androidx.recyclerview.widget.DiffUtil

internal fun ChildrenListItem.getId(): String? {
    return when (this) {
        is ChildrenListItem.Informer -> {
            model.errorId
        }
        is ChildrenListItem.ChildConnected -> {
            child.childId
        }
        is ChildrenListItem.WatchConnecting -> {
            child.childId
        }
        is ChildrenListItem.AddAnotherChild -> {
            "add_more_button"
        }
    }
}

/** Compares list items by their identity (getId), then by their content. */
class ChildrenDiffUtils : DiffUtil.ItemCallback<ChildrenListItem>() {
    /**
     * Two informers whose errorId values are both null count as the same item. A ChildConnected
     * and a WatchConnecting with the same childId also match, and then fail the content check
     * because their classes differ.
     */
    override fun areItemsTheSame(oldItem: ChildrenListItem, newItem: ChildrenListItem): Boolean =
        oldItem.getId() == newItem.getId()

    override fun areContentsTheSame(oldItem: ChildrenListItem, newItem: ChildrenListItem): Boolean =
        oldItem == newItem
}
