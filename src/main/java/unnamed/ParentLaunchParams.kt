package unnamed

/**
 * What the parent screen is opened with (its intent's extras): the child shown, whether a
 * deeplink opened it, and whether this is the family's first session with the child.
 */
data class ParentLaunchParams(
    val childId: String,
    val isFromDeeplink: Boolean,
    val isFirstSession: Boolean,
)
