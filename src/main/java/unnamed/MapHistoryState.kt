/*
 * Holds the latest history element plus the separate element lists used for the map and for
 * points.
 */
package unnamed

import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.HistoryElement

data class MapHistoryState(
    val lastHistoryElement: HistoryElement,
    val historyElementsForMap: List<HistoryElement>,
    val points: List<HistoryElement>
) {
    /**
     * Prints under the label Data instead of the class name.
     */
    override fun toString(): String =
        "Data(lastHistoryElement=$lastHistoryElement, historyElementsForMap=$historyElementsForMap, points=$points)"
}
