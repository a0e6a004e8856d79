package unnamed

/** Told when the history's backward or forward button is clicked. */
interface HistoryNavigationListener {
    fun onBackward()

    fun onForward()
}
