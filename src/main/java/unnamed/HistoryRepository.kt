/*
 * Fetches a child's history from a given date and maps the emitted list through ElementSpacer, so
 * subscribers receive elements with boundaries and delays already set.
 */
package unnamed

import unnamed.Single
import org.nordatra.app.newarch.service.history.HistoryApi
import org.koin.core.component.KoinComponent

class HistoryRepository(private val restApi: HistoryApi) : KoinComponent {

    fun fetchHistory(childId: String, fromDate: String): Single<List<HistoryElement>> {
        return restApi.getHistory(childId, fromDate).map(ElementSpacer)
    }
}
