package unnamed

import io.reactivex.Single

/** Children's location states (place, speed, freshness). */
interface ChildStateProvider {
    /** Loads every child's state. */
    fun fetchAll(): Single<out List<*>>

    fun startTracking(childId: String)
}
