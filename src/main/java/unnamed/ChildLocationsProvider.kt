package unnamed

import io.reactivex.Single

/** Children's locations. */
interface ChildLocationsProvider {
    /** Loads every child's last location. */
    fun fetchAll(): Single<out List<*>>

    /** Starts live updates of the child's location. */
    fun startRealtime(childId: String)

    fun isLocationAvailable(childId: String): Boolean
}
