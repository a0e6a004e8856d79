package unnamed

/**
 * Chooses the default delay: the main dispatcher when enabled through the
 * "kotlinx.coroutines.main.delay" system property and usable for delays, otherwise [DefaultDelay].
 */
internal object MainDispatcherHolder {
    /**
     * Must stay above mainDispatcher: initializers run top-down, so moving it below would make
     * createMainDispatcher read false.
     */
    private val mainDelayEnabled: Boolean = systemProp("kotlinx.coroutines.main.delay", false)
    /**
     * Chosen once, when the object initializes.
     */
    private val mainDispatcher: DelayScheduler = createMainDispatcher()

    fun getMainDispatcher(): DelayScheduler = mainDispatcher

    private fun createMainDispatcher(): DelayScheduler {
        if (mainDelayEnabled) {
            val main = Dispatchers.Main
            if (!main.isMissing() && main is DelayScheduler) return main
        }
        return DefaultDelay
    }
}
