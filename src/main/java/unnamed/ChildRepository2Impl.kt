package unnamed

import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenUtils

/**
 * The selected child as [ChildRepository2] gives it, read from [childrenUtils] on every call; its
 * name is the selected child's id (callers look children up and key settings by it).
 */
internal class ChildRepository2Impl(private val childrenUtils: ChildrenUtils) : ChildRepository2 {

    override fun getChild(): Child = childrenUtils.getSelectedChild()

    /** The selected child's relation id. */
    override fun getToken(): String = getChild().id

    override fun getName(): String = childrenUtils.getSelectedChildId()

    /** The age the parent gave in the child's settings; 0 when none. */
    override fun getAge(): Int = getChild().getIntSetting("child_age_value", 0)

    @ExperimentalApi
    override fun getChild(childId: String): Child = checkNotNull(childrenUtils.getChildByChildId(childId))

    override fun setActiveChild(childId: String?) = childrenUtils.selectChild(childId)

    override fun isChildWithActiveSubscription(): Boolean = childrenUtils.childWatchHasLicense(getName())

    /** The selected child's status as its ordinal; -1 when it has none. */
    override fun getChildState(): Int = getChild().status?.ordinal ?: -1

    override fun isFamilyMode(): Boolean = childrenUtils.getChildrenCount() > 0

    override fun isActive(): Boolean = childrenUtils.hasSelectedChild()
}
