package unnamed

import org.nordatra.app.newarch.service.history.ChildHistoryResponse

interface ChildHistoryApi {

    /**
     * Both parameters travel as strings, so the caller must preformat fromDate.
     */
    @yt4("/geo/getChildCoordsHistory2?method=geo.getChildCoordsHistory2")
    fun getChildHistory(
        @j2a("child") childId: String,
        @j2a("fromDate") fromDate: String,
    ): qjb<ChildHistoryResponse>
}
