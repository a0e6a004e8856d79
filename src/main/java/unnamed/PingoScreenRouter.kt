package unnamed

interface PingoScreenRouter: BaseView {
    /**
     * childId may be null. The screen is chosen by a SoundType value.
     */
    fun openScreen(childId: String?, screenName: SoundType)
    fun close()
}
