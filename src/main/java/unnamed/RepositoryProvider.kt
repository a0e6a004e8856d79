/*
 * Builds contact list rows: a first button, then one row per contact, marked as recently added or
 * shown as a plain button, then an optional trailing add row, using a cache repository injected by
 * Koin.
 */
package unnamed

object RepositoryProvider : KoinComponent {

    private val repository by inject<AddedRecentlyContactCacheRepository>()

    fun List<Contact>.buildItems(
        firstButtonTitle: String,
        isNeedSetLimitForAdding: Boolean,
    ): List<ContactListItem> {
        val buttonItems = mutableListOf<ContactListItem>()
        val contactItems = map { contact ->
            if (repository.isAddedRecently(contact.name)) {
                ContactListItem.RecentlyAdded(contact.name)
            } else {
                ContactListItem.Button(false, contact.name)
            }
        }
        buttonItems += ContactListItem.Button(true, firstButtonTitle)
        buttonItems += contactItems
        // With the limit on, the add row appears only below 10 contacts; for example, 9 contacts
        // get an add row and 10 do not.
        if (!isNeedSetLimitForAdding || contactItems.size < 10) {
            buttonItems += ContactListItem.Add
        }
        return buttonItems.toList()
    }
}
