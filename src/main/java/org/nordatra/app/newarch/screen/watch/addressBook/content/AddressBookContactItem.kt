package org.nordatra.app.newarch.screen.watch.addressBook.content

import org.nordatra.app.newarch.base.list.interfaces.Item

/**
 * List element holding a contact's name and number, plus a trash callback taking a String.
 */
class AddressBookContactItem(val name: String, val number: String, val onClickTrashAction: (String) -> Unit) :
    Item {
}
