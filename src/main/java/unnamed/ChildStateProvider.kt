package unnamed

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow

/** Children's location states (place, speed, freshness). */
interface ChildStateProvider {
    /** Loads every child's state. */
    fun fetchAll(): Single<List<LocationState>>

    fun startTracking(childId: String)

    fun observeChildState(childId: String): Observable<LocationState>

    fun requestUpdate(childId: String): Completable

    fun observeStatusInRealtime(childId: String): Flow<ChildStatusModel>
}
