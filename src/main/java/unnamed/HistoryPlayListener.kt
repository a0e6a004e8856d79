package unnamed

/** Told when the history play button switches between playing and paused. */
interface HistoryPlayListener {
    fun onPlayStateChanged(play: Boolean)
}
