package org.nordatra.app.newarch.screen.watch.addressBook.content

import org.nordatra.app.newarch.base.list.interfaces.Item

/** A contact of the watch's phone book; the trash button hands its number to the action. */
class AddressBookContactItem(
    val name: String,
    val number: String,
    val onClickTrashAction: (String) -> Unit
) : Item
