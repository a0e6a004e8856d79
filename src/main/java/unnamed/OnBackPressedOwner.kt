package unnamed

/**
 * Объект, владеющий [BackPressedDispatcher].
 */
interface OnBackPressedOwner : LifecycleHolder {

    /**
     * [BackPressedDispatcher] этого объекта.
     */
    val onBackPressedDispatcher: BackPressedDispatcher
}
