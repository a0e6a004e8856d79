/*
 * Loads history through HistoryApi and rewrites each element's timestamp in place, spreading the
 * points evenly between reference points instead of keeping the recorded times.
 */
package org.nordatra.app.newarch.service.history

import io.reactivex.Single
import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.HistoryElement
import org.koin.core.component.KoinComponent

class HistoryRepository(private val restApi: HistoryApi) : KoinComponent {

    fun getChildHistory(
        childId: String,
        fromDate: String,
    ): Single<List<HistoryElement>> {
        return restApi.getChildHistory(childId, fromDate).map { historyElements ->
            historyElements.applyTimestamps()
        }
    }

    // Spreads points evenly in time between consecutive reference points
    private fun List<HistoryElement>.applyTimestamps(): List<HistoryElement> {
        if (!any()) return this

        // Marking both ends as reference points makes sure the scan always finds a closing
        // reference. This lets indexStart reach size - 1 so the outer loop ends.
        last().isReferencePoint = true
        first().isReferencePoint = true
        var newTimestamp = 0L

        var indexStart = 0
        var indexFinish = 1

        val timeBetweenReferencePoints = 3000

        while (indexStart < size - 1) {
            while (indexFinish < size) {
                if (this[indexFinish].isReferencePoint) {
                    // This is integer division. With references at 0 and 3, 3000 / 3 = 1000, which
                    // gives timestamps 0, 1000 and 2000, and the next segment starts at 3000.
                    val timeBetweenPoints = timeBetweenReferencePoints / (indexFinish - indexStart)
                    while (indexStart < indexFinish) {
                        this[indexStart].timestamp = newTimestamp
                        newTimestamp += timeBetweenPoints
                        indexStart++
                    }
                }
                indexFinish++
            }
        }

        // The inner loop never reaches the last element, so it gets the running total. A
        // one-element list gets 0.
        last().timestamp = newTimestamp

        return this
    }
}
