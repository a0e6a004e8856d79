/*
 * Returns a child's events, reusing stored events for the first page and otherwise fetching them
 * from the API. When dropCache is true, the stored events are cleared first, so the call falls
 * through to the network.
 */
package unnamed

import org.nordatra.app.newarch.service.events.EventDto
import org.nordatra.app.newarch.service.events.EventsApi

class EventsRepository(
    private val api: EventsApi,
    private val eventsStorage: EventsStorage
) : KoinComponent {

    suspend fun getEvents(childId: String, offset: Int, limit: Int, dropCache: Boolean): ApiResult<List<EventDto>> {
        if (dropCache) {
            eventsStorage.clear(childId)
        }
        val response1 = eventsStorage.get(childId)
        // The cache is consulted only when offset is 0, and the whole stored list is returned
        // whatever limit is. Later pages always go to the API.
        if (offset == 0 && response1.isNotEmpty()) {
            return ApiResult(response1)
        }

        val response2 = api.getEventsAsync(childId, offset, limit)
        if (response2.isSuccess) {
            eventsStorage.save(childId, response2.data!!)
        }
        return response2
    }
}
