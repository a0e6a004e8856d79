/*
 * Closed set of contact actions that are also ContactsIntent values, so a when over ContactsAction
 * can be exhaustive without an else branch.
 */
package unnamed

sealed interface ContactsAction : ContactsIntent {

    data class ShowSettingsPopup(val message: String) : ContactsAction

    data object ShowContactsLimitPopup : ContactsAction

    data object SetDismissEvent : ContactsAction

    /**
     * A plain class, not a data class, so two instances with equal JSON are not equal to each
     * other.
     */
    class ContactsSubmitted(val contactJson: String) : ContactsAction

    data object OpenSystemPicker : ContactsAction

    data object OpenSettings : ContactsAction

    data object RequestContactsPermission : ContactsAction
}
