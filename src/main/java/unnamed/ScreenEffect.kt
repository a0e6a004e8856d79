package unnamed

/** The effects every screen may hand its host: [Dismiss], the screen is done and closes. */
sealed interface ScreenEffect : ContactsIntent {
    data object Dismiss : ScreenEffect
}
