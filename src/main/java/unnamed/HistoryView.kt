package unnamed

import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.HistoryElement
import org.nordatra.base.mvp.MvpView
import org.nordatra.support.api.SupportScreenName

/** The history screen (screen 2) as its presenter, HistoryPresenter, drives it; HistoryFragment shows it. */
interface HistoryView : MvpView {
    fun setControlsEnabled(enable: Boolean)
    fun showHistoryElements(historyElements: List<HistoryElement>, currentHistoryElementIndex: Int, startTime: Long, endTime: Long)
    fun hidePlayButton()
    fun setProgressVisible(show: Boolean)
    fun showEmptyHistory(show: Boolean)
    fun showLocation(latitude: Double, longitude: Double)
    fun showLocations(locations: List<GeoPoint>)
    fun setLoaderVisible(show: Boolean)
    fun openScreen(childId: String, screenName: SupportScreenName)
    fun hideBanner()
    fun clearMap()
    fun refresh()
    fun stopPlayback()
    fun setNavigationEnabled(enable: Boolean)
    fun hidePlaybackControls()
    fun showLocationMarker(location: HistoryElement)
    fun selectEventsTab()
    fun addMapObject(historyMapObject: TrackMapObject)
}
