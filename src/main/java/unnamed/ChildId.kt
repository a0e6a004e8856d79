package unnamed

/**
 * Each child item yields its child's id; the add-more button yields "add_more_button".
 */
fun ChildItem.getChildId(): String =
    when (this) {
        is ChildItem.Primary -> primaryChild.childId
        is ChildItem.Named -> primaryChild.childId
        is ChildItem.Secondary -> secondaryChild.childId
        is ChildItem.Other -> otherChild.childId
        is ChildItem.AddMore -> "add_more_button"
    }
