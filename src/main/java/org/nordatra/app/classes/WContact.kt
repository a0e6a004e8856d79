/*
 * Holds a contact's name and phone number, and compares, hashes and destructures contacts by both
 * fields.
 */
package org.nordatra.app.classes

class WContact(@JvmField var name: String, phone: String) {
    /**
     * The constructor strips every character except digits and '+' from the phone, so "+1 (20)
     * 30-40" is stored as "+1203040", and equality uses this stripped form.
     */
    @JvmField
    var phone = phone.replace("[^0-9+]".toRegex(), "")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WContact) return false
        if (name != other.name) return false
        if (phone != other.phone) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + phone.hashCode()
        return result
    }

    override fun toString(): String = "WContact(name=$name, phone=$phone)"

    /** Destructured as (name, phone). */
    operator fun component1(): String = name

    operator fun component2(): String = phone

}
