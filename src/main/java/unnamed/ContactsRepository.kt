package unnamed

/** The family's emergency contacts, as the menu's row reads them. */
interface ContactsRepository {
    /** The parent opened the emergency contacts at least once. */
    fun isSeen(): Boolean
}
