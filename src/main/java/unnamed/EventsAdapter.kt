package unnamed

import org.nordatra.app.newarch.service.events.EventsResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The backend's events call: a child's events (blocks), newest first, a page from an offset. */
interface EventsAdapter {
    @GET("/events/get?method=events.get")
    suspend fun getEvents(
        @Query("childId") childId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): EventsResponse
}
