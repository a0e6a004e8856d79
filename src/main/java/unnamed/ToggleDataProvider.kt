package unnamed

import org.nordatra.family.parent.ChildrenUtils

/**
 * The selected child as the statistics toggle's title reads it (written from the view model's
 * calls: not in the first commit).
 */
interface ToggleDataProvider {
    fun isMale(): Boolean
    fun isFemale(): Boolean
    fun childName(): String
}

/** [ToggleDataProvider] over the parent's selected child. */
class ToggleDataProviderImpl(private val childrenUtils: ChildrenUtils) : ToggleDataProvider {
    override fun isMale(): Boolean = childrenUtils.getSelectedChild().isBoy()
    override fun isFemale(): Boolean = childrenUtils.getSelectedChild().isGirl()
    override fun childName(): String = childrenUtils.getSelectedChild().name
}
