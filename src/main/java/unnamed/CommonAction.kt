package unnamed

/** The actions every screen of the new placements knows besides its own; [Default] asks for nothing. */
sealed interface CommonAction : ContactsIntent {
    data object Default : CommonAction
}
