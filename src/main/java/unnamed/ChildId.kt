package unnamed

/**
 * A Named item with a null name yields an empty string.
 */
fun ChildItem.getChildId(): String =
    when (this) {
        is ChildItem.Primary -> primaryChild.childId
        is ChildItem.Named -> primaryChild.name ?: ""
        is ChildItem.Secondary -> secondaryChild.childId
        is ChildItem.Other -> otherChild.childId
        is ChildItem.AddMore -> "add_more_button"
    }
