package unnamed

/** A screen action that asks nothing of the screen (its screens handle it by doing nothing). */
sealed interface CommonIntent : ContactsIntent {
    data object Empty : CommonIntent
}
