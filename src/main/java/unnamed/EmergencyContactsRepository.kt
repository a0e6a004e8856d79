/*
 * Stores each child's emergency contacts in SharedPreferences as a string set of JSON-encoded
 * Contact entries under a per-child key. addContact reads the list, appends one contact and
 * rewrites the whole set while holding the mutex; getSavedContacts reads under that same mutex,
 * and getContacts reads without it.
 */
package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class EmergencyContactsRepository(
    private val api: ContactsApi,
    private val sharedPreferences: SharedPreferences
) {

    /**
     * The mutex is not reentrant, so code already holding it must read through getContacts.
     */
    private val mutex = Mutex()

    private suspend fun createContacts(
        childId: String,
        contacts: List<Contact>
    ) = withContext(Dispatchers.IO) {
        updateContactsLocal(childId, contacts)
    }

    suspend fun addContact(
        childId: String,
        contact: Contact
    ) = withContext(Dispatchers.IO) {
        mutex.withLock {
            // Uses the non-locking getContacts because the mutex is already held here.
            val contacts = getContacts(childId).toMutableList().apply { add(contact) }
            createContacts(childId, contacts)
        }
    }

    suspend fun getSavedContacts(
        childId: String,
    ): List<Contact> = mutex.withLock {
        // A missing key yields the blank placeholder, which is filtered out; entries that fail to
        // decode are dropped instead of thrown.
        sharedPreferences.getStringSet(contactsKey(childId), setOf(""))
            ?.filter { it != "" }
            ?.map {
                try {
                    Json.decodeFromString(Contact.serializer(), it)
                } catch (e: Exception) {
                    null
                }
            }
            ?.filterNotNull()
            ?: emptyList()
    }

    fun getContacts(childId: String): List<Contact> {
        return sharedPreferences.getStringSet(contactsKey(childId), setOf(""))
            ?.filter { it != "" }
            ?.map {
                try {
                    Json.decodeFromString(Contact.serializer(), it)
                } catch (e: Exception) {
                    null
                }
            }
            ?.filterNotNull()
            ?: listOf()
    }

    private suspend fun updateContactsLocal(
        childId: String,
        contacts: List<Contact>,
    ) {
        // Because this is a set, storage drops duplicate contacts and keeps no insertion order.
        val encodedContacts = mutableSetOf<String>().apply {
            contacts.forEach {
                add(Json.encodeToString(Contact.serializer(), it))
            }
        }
        sharedPreferences.edit()
            .putStringSet(contactsKey(childId), encodedContacts)
            .apply()
    }

    /**
     * For childId "42" the key is "emergency_contacts_42".
     */
    private fun contactsKey(childId: String): String = String.format(KEY_PREFIX, childId)

    private companion object {
        private const val KEY_PREFIX = "emergency_contacts_%s"
    }
}
