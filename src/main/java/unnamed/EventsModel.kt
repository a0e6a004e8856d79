/*
 * Gathers the event screen's operations over injected repositories and preferences, and Koin
 * resolves each of them lazily on first use. Most stored-data calls are keyed by the current
 * child's id, with an empty string used when that id is null. fetchAddress turns any error from
 * the address lookup into a failed Outcome that carries the configured error text.
 */
package unnamed

import kotlinx.coroutines.rx2.rxSingle
import org.nordatra.app.newarch.service.events.EventDto
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EventsModel : KoinComponent {
    private val eventsService: EventsRepository by inject()
    private val childRepository: ChildRepository2 by inject()
    private val likedEventsCache: UserProvider by inject()
    private val eventStorage: AppPreferences by inject()
    private val addressRepository: AddressResolver by inject()
    private val configProvider: ApiErrorTextProvider by inject()

    fun fetchAddress(location: GeoPoint) =
        rxSingle {
            Outcome(addressRepository.getAddress(location).address)
        }.onErrorReturnItem(Outcome(fail = configProvider.getErrorText()))

    suspend fun loadEvents(
        offset: Int,
        limit: Int,
        dropCache: Boolean
    ): Outcome<List<EventDto>> {
        // Without a child id no request is made, and the caller gets a failed Outcome instead.
        childRepository.child.childId?.let {
            return eventsService.getEvents(it, offset, limit, dropCache)
        }
        return Outcome(fail = "childId is null!")
    }

    fun getStoredTimestamp() = eventStorage.getTimestamp(childRepository.child.childId ?: "")

    fun cacheLikedEvent(eventDto: EventDto) {
        // Liked ids are cached only while likedEventsCache.get() returns non-null. Otherwise the
        // call does nothing.
        if (likedEventsCache.get() != null)
            EventsCache.cacheLiked(eventDto.id)
    }

    fun clearStorage() = eventStorage.clear()

    fun hasStoredEvents() = eventStorage.hasStoredEvents()

    fun isEventsSynced() = eventStorage.isEventsSynced()

    fun isLikeEnabled() = EventLikes.isEnabled()
    fun setFirstLaunchTime(time: Long) = eventStorage.setFirstLaunchTime(childRepository.child.childId ?: "", time)
    fun setLastLaunchTime(time: Long) = eventStorage.setLastLaunchTime(childRepository.child.childId ?: "", time)
    fun setEventLiked(like: Boolean, dto: EventDto) = EventLikes.setLiked(like, dto)
}
