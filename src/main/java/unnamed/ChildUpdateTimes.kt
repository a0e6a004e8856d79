package unnamed

import java.util.concurrent.ConcurrentHashMap
import org.nordatra.family.parent.Child

/**
 * When each child's data last changed, by child id (0 when never).
 */
object ChildUpdateTimes {
    private val times = ConcurrentHashMap<String, Long>()

    fun getUpdateTime(child: Child): Long = child.childId?.let { times[it] } ?: 0L

    fun setUpdateTime(childId: String, time: Long) {
        times[childId] = time
    }
}
