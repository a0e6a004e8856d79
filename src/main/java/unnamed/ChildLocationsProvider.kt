package unnamed

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow

/** Children's locations (ChildLocationsInteractor). */
interface ChildLocationsProvider {
    /** Loads every child's last location. */
    fun fetchAll(): Single<List<ChildLocationModel.Geo>>

    /** Starts live updates of the child's location. */
    fun startRealtime(childId: String)

    fun observeRingModePeriodically(childId: String): Flow<RingMode>

    fun observeLocation(childId: String): Observable<ChildLocationModel>

    fun getLastLocation(childId: String): ChildLocationModel.Geo?

    fun observeAll(periodMillis: Long): Observable<List<ChildLocationModel.Geo>>

    fun isLocationAvailable(childId: String): Boolean

    fun get(childId: String): Maybe<ChildLocationModel.Geo>

    fun observeLocationWithTimeout(childId: String, timeoutMillis: Long): Observable<ChildLocationModel.Geo>

    fun getLocationOnce(childId: String): Maybe<ChildLocationModel.Geo>
}
