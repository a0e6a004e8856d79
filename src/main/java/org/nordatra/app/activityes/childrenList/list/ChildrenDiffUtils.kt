package org.nordatra.app.activityes.childrenList.list

/**
 * Identity across list updates. The single AddAnotherChild item always maps to one constant key.
 */
internal fun ChildrenListItem.getId(): String {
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
