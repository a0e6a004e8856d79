package unnamed

/**
 * Arguments that pair a child id with its warning; referrer may be null.
 */
class ChildWarningEvent(
    val childId: String,
    val warning: ScreenWarning,
    val referrer: String?
) : BaseArgs()
