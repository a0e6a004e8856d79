/*
 * Wraps the Retrofit history call and turns each returned record into a HistoryElement with its
 * map location, path type, reference flag and start and end times.
 */
package org.nordatra.app.newarch.service.history

import io.reactivex.Single
import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.HistoryElement
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.newarch.service.rest.api.BaseApi
import org.nordatra.maps.common.model.MapLocation
import org.koin.core.component.KoinComponent

class HistoryApi(
    private val historyAdapter: HistoryAdapter,
    errorTextProvider: ApiErrorTextProvider,
) : BaseApi(errorTextProvider), KoinComponent {

    fun getChildHistory(
        childId: String,
        fromDate: String
    ): Single<List<HistoryElement>> {
        // The conversion runs when the Single emits, so a failed request or a failed conversion
        // both reach the subscriber as an error.
        return historyAdapter.getChildHistory(childId, fromDate).map { response ->
            response.toHistoryElements()
        }
    }

    private fun ChildHistoryResponse.toHistoryElements(): List<HistoryElement> {
        // The result is cast to History, so any other result type throws here and fails the
        // Single. Both timestamp and tsEnd are set from tsAsLong, and HistoryRepository later
        // overwrites timestamp.
        return buildList {
            (result as ChildHistoryResponse.History).records.forEach { record ->
                add(
                    element = HistoryElement(
                        location = MapLocation(
                            latitude = record.latitude,
                            longitude = record.longitude
                        ),
                        timestamp = record.tsAsLong,
                        type = ChildHistoryResponse.convertActivityTypeToPathType(record.activityType),
                        isReferencePoint = record.isReferencePoint,
                        tsEnd = record.tsAsLong,
                        tsStart = record.tsStartAsLong
                    )
                )
            }
        }
    }

}
