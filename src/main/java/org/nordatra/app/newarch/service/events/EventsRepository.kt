/*
 * Serves event pages for a child, answering the first page from EventsStorage when it holds
 * anything, and otherwise calling EventsApi and appending successful pages to the cache.
 */
package org.nordatra.app.newarch.service.events

import org.nordatra.app.newarch.service.RepositoryResult
import org.koin.core.component.KoinComponent

class EventsRepository(
    private val api: EventsApi,
    private val eventsStorage: EventsStorage
) : KoinComponent {

    /**
     * Pages are appended, so a cached first page is everything loaded so far. For example, after
     * loading offsets 0 and 20 with limit 20, a later offset-0 call returns all 40 items without a
     * network call. dropCache empties the list first, which forces a fetch.
     */
    suspend fun getEvents(childId: String, offset: Int, limit: Int, dropCache: Boolean): RepositoryResult<List<EventDto>> {
        if (dropCache) eventsStorage.clear(childId)
        val list = eventsStorage.get(childId)
        // The first page is served from the cache when it holds anything
        if (offset == 0 && list.any()) return RepositoryResult(list)

        val result = api.getEventsAsync(childId, offset, limit)
        if (result.success) eventsStorage.add(childId, result.data!!)
        return result
    }
}
