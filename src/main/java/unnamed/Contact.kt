package unnamed

import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.support.contacts.data.Contact")
@kotlinx.parcelize.Parcelize
data class Contact(
    val id: Long,
    val name: String,
    val photoUri: String?,
    val phone: String
) : Parcelable {

    // Contacts are compared by name and phone only; id and photo are ignored
    override fun equals(other: Any?): Boolean {
        val contact = other as? Contact ?: return false
        return contact.name == name && contact.phone == phone
    }

    /**
     * Hashes exactly the fields equals compares, so contacts differing only in id or photo share a
     * hash code.
     */
    override fun hashCode(): Int {
        return name.hashCode() * 31 + phone.hashCode()
    }
}
