/*
 * Holds a user ID and password for initialisation. equals and hashCode compare both fields, and
 * toString masks the password.
 */
package unnamed

internal class VideoManagerInitConfig(
    val userId: String,
    val password: String
) : InitConfig {
    override fun toString(): String {
        return "JCVideoManagerInitConfig(userId=$userId, password=***)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoManagerInitConfig) return false
        if (userId != other.userId) return false
        if (password != other.password) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the two hashes with the usual multiplier 31, matching the two fields that
        // equals compares.
        var result = userId.hashCode()
        result = 31 * result + password.hashCode()
        return result
    }
}
