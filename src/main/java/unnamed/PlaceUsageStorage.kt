package unnamed

import kotlinx.coroutines.flow.FlowCollector
import org.nordatra.appusage.parent.data.places.PlaceUsageDao
import org.nordatra.appusage.parent.data.places.PlaceUsageEntity

/** Keeps each child's time in each place per period length in the app-usage database. */
class PlaceUsageStorage(private val dao: PlaceUsageDao) {

    /** Null while nothing is stored for the child and period, so an empty list reads as not loaded. */
    suspend fun load(childId: String, periodDays: Int): List<PlaceUsage>? =
        dao.get(childId, periodDays).takeIf { it.isNotEmpty() }

    suspend fun save(childId: String, periodDays: Int, usages: List<PlaceUsage>) {
        dao.update(childId, periodDays, usages.map { PlaceUsageEntity(it.placeId, it.placeName, it.usageSeconds, childId, periodDays) })
    }

    /** The stored places, highest usage first, again on every change. */
    fun observe(childId: String, periodDays: Int): ValueFlow<List<PlaceUsage>> = object : ValueFlow<List<PlaceUsage>> {
        override suspend fun collect(collector: FlowCollector<List<PlaceUsage>>) {
            dao.observe(childId, periodDays).collect { collector.emit(it) }
        }
    }

    suspend fun clear() {
        dao.deleteAll()
    }
}
