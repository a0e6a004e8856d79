package unnamed

/**
 * Screen model exposing back navigation state, items and events.
 */
interface UniversalBlockViewModel : ChildScreenView {
    /**
     * Specifies whether the screen can navigate back.
     *
     * @param canGoBack True if the screen can go back, false otherwise.
     */
    fun setCanGoBack(canGoBack: Boolean)

    /**
     * Closes the screen; unlike setCanGoBack, this takes no argument and is not tied to the
     * back-navigation stream.
     */
    fun dismiss()

    /**
     * Stream indicating whether the screen can navigate back.
     */
    fun canGoBack(): sd4<Boolean>

    /**
     * Stream of items shown on the screen.
     */
    fun getItems(): sd4<UniversalBlockItems>

    /**
     * Stream of events handled by the screen.
     */
    fun getEvents(): sd4<UniversalBlockEvent>
}
