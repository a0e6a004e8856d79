/*
 * Builds Room tracking LiveData for the given tables and keeps a set of the LiveData instances
 * added to it. createLiveData passes this tracker into each RoomTrackingLiveData. addLiveData and
 * removeLiveData maintain the set.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.RoomTrackingLiveData
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.Callable

class LiveDataTracker(private val database: RoomDatabase) {
    /**
     * Identity-based, so distinct instances are never merged even if they compare equal.
     */
    private val activeLiveData: MutableSet<LiveData<*>> =
        Collections.newSetFromMap(IdentityHashMap<LiveData<*>, Boolean>())

    fun <T> createLiveData(
        tableNames: Array<String>,
        inTransaction: Boolean,
        computeFunction: Callable<T>
    ): LiveData<T> {
        return RoomTrackingLiveData(
            database,
            this,
            inTransaction,
            computeFunction,
            tableNames
        )
    }

    fun addLiveData(liveData: LiveData<*>) {
        activeLiveData.add(liveData)
    }

    fun removeLiveData(liveData: LiveData<*>) {
        activeLiveData.remove(liveData)
    }
}
