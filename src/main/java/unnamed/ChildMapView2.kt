/*
 * Declares what a child map screen must offer its presenter: clearing and moving the map, drawing
 * a track and location points, stepping through history elements with previous and next controls,
 * a date picker, and progress and error states.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface ChildMapView2: MvpView {
    fun clearMap()
    fun moveCamera(latitude: Double, longitude: Double)

    fun showNoHistory()
    fun setNextEnabled(enable: Boolean)
    fun showError()
    fun setPreviousEnabled(enable: Boolean)
    fun drawHistoryMapObject(historyMapObject: TrackMapObject)
    fun hideHistory()
    fun openChildScreen(childId: String, screenName: SoundType)
    fun showDatePicker()
    fun hideDatePicker()
    fun showHistory(
        historyElements: List<HistoryElement>,
        currentHistoryElementIndex: Int,
        startTime: Long,
        endTime: Long
    )

    fun showLocations(locations: List<GeoPoint2>)
    fun selectHistoryElement(location: HistoryElement)

    fun showControls(show: Boolean)

    fun showProgress(show: Boolean)
}
