package unnamed

/**
 * List element holding a contact's name and number, plus a trash callback taking a String.
 */
class ContactItem(val name: String, val number: String, val onClickTrashAction: (String) -> Unit) :
    ListElement {
}
