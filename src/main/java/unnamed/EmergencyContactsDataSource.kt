package unnamed

import android.content.SharedPreferences

/**
 * Whether the parent has set up the family's emergency contacts: the start screen initializes it on its first load
 * from the menu or a child's dashboard. The menu's badge shows while it is not opened, and the protection level
 * counts the function once it is (for every child alike).
 */
class EmergencyContactsDataSource(sharedPreferences: SharedPreferences) : ContactsRepository {

    private var initialized by sharedPreferences.booleanPreference(KEY_INITIALIZED)

    fun isInitialized(): Boolean = initialized

    fun initialize() {
        initialized = true
    }

    // One flag for initialized, opened and available is a guess.
    fun isOpened(): Boolean = initialized

    fun isAvailable(): Boolean = initialized

    /** The menu's row: its dot shows until the parent opens the emergency contacts. */
    override fun isSeen(): Boolean = isOpened()

    private companion object {
        const val KEY_INITIALIZED = "emergency_contacts_initialized"
    }
}
