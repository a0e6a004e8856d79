package unnamed

/** The effect a screen's state holds when there is nothing to do. */
sealed interface CommonEffect {
    data object Empty : CommonEffect
}
