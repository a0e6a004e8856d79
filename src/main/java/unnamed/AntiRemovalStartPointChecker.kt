package unnamed

/** Whether the parent reached the point from which the anti-removal protection is offered. */
interface AntiRemovalStartPointChecker {
    fun isStartPointReached(): Boolean
}
