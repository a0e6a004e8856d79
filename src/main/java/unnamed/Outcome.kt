package unnamed

/** The end a screen's work came to, handed on with its other actions. */
sealed interface Outcome : ContactsIntent {
    data object Success : Outcome
}
