package unnamed

/** Gets the part of the path that playback has reached (PlaybackController). */
interface HistoryDataListener {
    fun onDataReceived(data: MapHistoryState)
}
