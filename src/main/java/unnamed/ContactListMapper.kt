/*
 * Turns a contact set into state for the emergency-contact picker. Each contact becomes an item,
 * checked when its id is in the checked list. Checked names are gathered before the search text
 * narrows the items.
 */
package unnamed

class ContactListMapper {
    /**
     * The checked test is a linear contains on the list, so each contact costs time in proportion
     * to the number of checked ids.
     */
    private fun Contact.toContactItem(checkedItems: List<Long>): ContactListModels.ContactItem =
        ContactListModels.ContactItem(
            id = id,
            name = name,
            photoUri = photoUri,
            phone = phone,
            isChecked = checkedItems.contains(id),
        )

    fun filterContacts(
        contacts: Set<Contact>,
        checkedItems: List<Long>,
        filter: String,
    ): EmergencyContactsAddingState {
        val selectedContacts = mutableListOf<String>()

        val contactItems = mutableListOf<ContactListModels.ContactItem>().apply {
            contacts.forEach { contact ->
                val item = contact.toContactItem(checkedItems)
                // Names come from all contacts, so a selection stays listed even when the filter
                // hides its row.
                if (item.isChecked) selectedContacts.add(item.name)
                add(item)
            }
        }

        val filteredContacts = when (filter.isNotEmpty()) {
            // Names match by case-insensitive prefix and phones by case-sensitive substring;
            // filter "55" keeps a contact with phone "0555".
            true -> contactItems.filter { it.name.startsWith(filter, true) || it.phone.contains(filter) }
            else -> contactItems
        }

        return EmergencyContactsAddingState(
            items = filteredContacts,
            filter = filter,
            selectedContacts = selectedContacts,
        )
    }

    /**
     * Ten placeholder rows, with the other state fields left at their defaults.
     */
    fun emptyContactsState(): EmergencyContactsAddingState = List(10) { ContactListModels.ContactPlaceholder }
        .let { EmergencyContactsAddingState(it) }
}
