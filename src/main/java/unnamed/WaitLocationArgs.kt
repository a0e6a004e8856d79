package unnamed

/** Opens the wait-for-location screen of a watch. */
class WaitLocationArgs(val childId: String?) : BaseArgs()
