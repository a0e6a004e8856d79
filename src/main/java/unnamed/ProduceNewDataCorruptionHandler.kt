/*
 * DataStore corruption handler that replaces unreadable data with whatever the given function
 * builds from the exception.
 */
package unnamed

import androidx.datastore.core.CorruptionException

public class ProduceNewDataCorruptionHandler<T>(
    private val produceNewData: (CorruptionException) -> T
) : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        return produceNewData(ex)
    }
}
