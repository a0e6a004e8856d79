/*
 * Callback contract receiving a new time value together with a history element.
 */
package unnamed

import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.HistoryElement

interface HistoryTimeListener {
	
	fun onHistoryElement(newTime: Long, historyElement: HistoryElement)
}
