package unnamed

interface HistoryTimeListener {
	
	/**
	 * Receives each history element together with its new time value.
	 */
	fun onHistoryElement(newTime: Long, historyElement: HistoryElement)
}
