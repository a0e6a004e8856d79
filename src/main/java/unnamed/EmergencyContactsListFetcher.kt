package unnamed

import org.nordatra.family.parent.ChildrenInteractor

/**
 * The family's emergency contacts, as the protection level counts them: every child's saved contacts, each once
 * (the form EmergencyToFamilyMigratorImpl collects them in).
 */
class EmergencyContactsListFetcher(
    private val repository: EmergencyContactsRepository,
    private val childrenInteractor: ChildrenInteractor,
) : ListFetcher {

    override suspend fun fetch(): List<Contact> =
        childrenInteractor.getChildren().mapNotNull { it.childId }.flatMap { repository.getSavedContacts(it) }.distinct()
}
