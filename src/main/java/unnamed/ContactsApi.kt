package unnamed

/**
 * The emergency contacts' service, which EmergencyContactsRepository takes; the repository keeps the contacts on
 * the phone and calls none of its members.
 */
interface ContactsApi
