/*
 * Value type for a Wi-Fi network whose equality, hash and text all cover name, MAC and signal
 * strength.
 */
package unnamed

class Wifi(
    val name: String,
    val mac: String,
    val signalStrength: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Wifi) return false

        // Signal strength is part of equality, so two readings with the same name and MAC but
        // different strengths are unequal.
        if (name != other.name) return false
        if (mac != other.mac) return false
        if (signalStrength != other.signalStrength) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + mac.hashCode()
        result = 31 * result + signalStrength.hashCode()
        return result
    }

    override fun toString(): String {
        return "Wifi(name=$name, mac=$mac, signalStrength=$signalStrength)"
    }
}
