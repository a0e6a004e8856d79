package unnamed

// Repository for acquiring contacts and performing actions with them
interface ContactsRepository2 {

    /**
     * Emits Unit only, so it signals a change; the data itself comes from getContacts.
     */
    fun getUpdates(): SharedFlow2<Unit>

    suspend fun syncContacts()

    suspend fun getContacts(): List<Contact>

    suspend fun addContact(contact: Contact)

    suspend fun deleteContact(contact: Contact)

    fun requestInvitation(code: String): InvitationCode
}
