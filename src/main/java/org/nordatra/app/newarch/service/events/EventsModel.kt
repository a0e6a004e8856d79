/*
 * Entry point for the events screen to reach event pages, addresses, per-child preferences and
 * analytics; its dependencies are obtained lazily from Koin on first use. Calls keyed by child
 * look up the selected child from childrenUtils on every call, so selecting another child changes
 * which stored times and cached events are used.
 */
package org.nordatra.app.newarch.service.events

import io.reactivex.Single
import org.nordatra.app.analytics.EventsAnalytics
import org.nordatra.app.events.api.EventsAction
import org.nordatra.app.newarch.data.repository.SafeAreaRepository
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.RepositoryResult
import org.nordatra.auth.UserManager
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.maps.common.model.MapLocation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EventsModel : KoinComponent {
    private val eventsRepository: EventsRepository by inject()
    private val childrenUtils: ChildrenUtils by inject()
    private val safeAreaRepository: SafeAreaRepository by inject()
    private val userManager: UserManager by inject()
    private val preferences: Preferences by inject()

    fun isEventsWasOpened(): Boolean {
        return preferences.isEventsWasOpened
    }

    /**
     * Pages come from EventsRepository; when the selected child has no childId, a result with no
     * data and an error message is returned and the repository is not called.
     */
    suspend fun getEvents(offset: Int, limit: Int, dropCache: Boolean = false): RepositoryResult<List<EventDto>> {
        val childId = childrenUtils.getSelectedChild().childId ?: return RepositoryResult(null, "childId is null!")
        return eventsRepository.getEvents(childId, offset, limit, dropCache)
    }

    fun getAddress(location: MapLocation): Single<RepositoryResult<String?>> {
        return safeAreaRepository.getAddress(location)
    }

    /**
     * Does nothing when no user is signed in; otherwise passes the user and the event id to
     * EventsAction.
     */
    fun hideEvent(eventDto: EventDto) {
        userManager.user?.let { user ->
            EventsAction.hide(user, eventDto.id)
        }
    }

    /**
     * The refresh-time setter and getter each resolve the child when called, so a time written for
     * one child is not read back after another child is selected.
     */
    fun setLastRefreshEventsTime(time: Long) {
        val childId = childrenUtils.getSelectedChild().childId
        preferences.setLastRefreshEventTime(childId ?: "", time)
    }

    fun getLastRefreshEventsTime(): Long {
        val childId = childrenUtils.getSelectedChild().childId
        return preferences.getLastRefreshEventTime(childId ?: "")
    }

    fun setLastEventTime(time: Long) {
        val childId = childrenUtils.getSelectedChild().childId
        preferences.setLastEventTime(childId ?: "", time)
    }

    /** The time setLastEventTime stored for the selected child (0 before any): later events are new. */
    fun getLastEventTime(): Long = preferences.getLastEventTime(childrenUtils.getSelectedChild().childId ?: "")

    /** Whether the server has given a location for the selected child. */
    fun isLocationEnabled(): Boolean = childrenUtils.getSelectedChild().hasLocation()

    fun hideOnBoarding() {
        preferences.setEventsOnBoardingHidden()
    }

    fun isEventOnBoardingHidden(): Boolean {
        return preferences.isEventOnBoardingHidden()
    }

    /**
     * Like state is stored by EventsAnalytics and read back through isLikeBlogPosts; this model
     * keeps no copy of it.
     */
    fun setLikeBlogPosts(like: Boolean, dto: EventDto) {
        EventsAnalytics.setLikeBlogPosts(like, dto)
    }

    fun isLikeBlogPosts() = EventsAnalytics.isSetLikeBlogPosts()
}
