/*
 * Decides once whether emergency contacts saved per child need migrating, and collects those
 * contacts. isNeedMigrate persists a flag in SharedPreferences after its first full check, so
 * later calls return false. getContactForMigration does not read that flag and always gathers
 * contacts across all children.
 */
package unnamed

import android.content.SharedPreferences

class EmergencyToFamilyMigratorImpl(
    sharedPreferences: SharedPreferences,
    private val emergencyContactsRepository: EmergencyContactsRepository,
    private val childrenInteractor: ChildrenInteractor,
) : BillingSource {

    /**
     * Persisted in SharedPreferences under WAS_MIGRATED_KEY, with false as the default before
     * anything has been stored.
     */
    private var wasMigrated: Boolean by booleanPreference(
        sharedPreferences,
        WAS_MIGRATED_KEY,
        false
    )

    /**
     * The flag is set before either return, so at most one call reports true, even if that
     * migration is never carried out.
     */
    override suspend fun isNeedMigrate(): Boolean {
        if (wasMigrated) return false

        // stops at the first child that has saved contacts
        childrenInteractor.getChildren().forEach {
            val list = emergencyContactsRepository.getSavedContacts(it.childId)
            if (list.isNotEmpty()) {
                wasMigrated = true
                return true
            }
        }
        wasMigrated = true

        return false
    }

    override suspend fun getContactForMigration(): List<Contact> {
        // A set merges contacts that compare equal across children, and toList keeps the order in
        // which they were first added.
        val result = mutableSetOf<Contact>()
        childrenInteractor.getChildren().forEach { child ->
            val list = emergencyContactsRepository.getSavedContacts(child.childId)
            if (list.isNotEmpty()) {
                result.addAll(list)
            }
        }
        return result.toList()
    }

    private companion object {
        private const val WAS_MIGRATED_KEY = "was_migrated_from_emergency_to_family_key"
    }
}
