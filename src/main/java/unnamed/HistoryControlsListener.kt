package unnamed

/** What the history controls ask of the screen: a step back, play or pause, a step forward. */
interface HistoryControlsListener {
    fun onPrevious()

    fun onPlayPause(play: Boolean)

    fun onNext()
}
