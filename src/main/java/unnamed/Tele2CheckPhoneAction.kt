package unnamed

sealed interface Tele2CheckPhoneAction {
    /** The offer's terms link in the text. */
    data object SubmitRequest : Tele2CheckPhoneAction
    /** Connect: a code goes to the number. */
    data object PrimaryClick : Tele2CheckPhoneAction
    /** Not now. */
    data object SecondaryClick : Tele2CheckPhoneAction
    /** The support chat. */
    data object TertiaryClick : Tele2CheckPhoneAction
    data object BackPressed : Tele2CheckPhoneAction
}
