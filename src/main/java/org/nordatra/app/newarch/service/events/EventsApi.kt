/*
 * Loads one page of a child's events through the adapter and returns them as a RepositoryResult of
 * typed DTOs. A server error code is sent to the crash reporter, but processing goes on. Any
 * exception other than cancellation is logged and reported, then becomes an error result with
 * generic text.
 */
package org.nordatra.app.newarch.service.events

import org.nordatra.app.newarch.service.RepositoryResult
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.newarch.service.rest.api.BaseApi
import unnamed.CrashReporter
import unnamed.EventsAdapter
import unnamed.Logger
import kotlin.coroutines.cancellation.CancellationException

class EventsApi (
    private val eventsAdapter: EventsAdapter,
    errorTextProvider: ApiErrorTextProvider,
) : BaseApi(errorTextProvider) {

    suspend fun getEventsAsync(
        childId: String,
        offset: Int,
        limit: Int
    ): RepositoryResult<List<EventDto>> {
        return try {
            val eventMapper = EventMapper()
            val rawResponse = eventsAdapter.getEvents(
                childId,
                offset,
                limit,
            )

            // A missing error code is reported the same way as a non-zero one
            if (rawResponse.error == null || rawResponse.error != 0) {
                // Reporting does not stop the call: the response still goes to mapResponse below.
                CrashReporter.recordNonFatal(Exception("LoadEvents got error from server: ${rawResponse.error}"))
            }

            // Mapping happens inside the try, so if any single event fails to map, the whole page
            // turns into the error result below.
            mapResponse(rawResponse) { events ->
                events.map { eventMapper.toDto(it) }
            }
        } catch (exception: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed by the Throwable handler
            // that follows.
            throw exception
        } catch (exception: Throwable) {
            Logger.logError(exception)
            CrashReporter.recordNonFatal(Exception("LoadEvents exceptions: ${exception.message}"))
            RepositoryResult(errorText = errorTextProvider.getErrorText())
        }
    }

}
