package unnamed

/**
 * The anti-removal protection guards the app on a child's Android phone (its uninstall result, the
 * menu's row and badge): the start point is reached once the selected child is one.
 */
class AntiRemovalStartPointCheckerImpl(
    private val childrenUtils: ChildRepository2,
) : AntiRemovalStartPointChecker {

    // An Android phone as the start point is a guess from its callers.
    override fun isStartPointReached(): Boolean = childrenUtils.isActive() && childrenUtils.getChild().isAndroid()
}
