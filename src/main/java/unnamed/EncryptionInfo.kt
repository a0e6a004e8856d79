/*
 * Holds a server public key plus a client key pair, exposes them through getters, and defines
 * equality and hashing over all three keys using each key's own equals and hashCode.
 */
package unnamed

import java.security.PrivateKey
import java.security.PublicKey

public class EncryptionInfo(
    private val serverPublic: PublicKey,
    private val clientPublic: PublicKey,
    private val clientPrivate: PrivateKey,
) {
    public fun getServerPublicKey(): PublicKey = serverPublic

    public fun getClientPublicKey(): PublicKey = clientPublic

    public fun getClientPrivateKey(): PrivateKey = clientPrivate

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EncryptionInfo) return false

        if (serverPublic != other.serverPublic) return false
        if (clientPublic != other.clientPublic) return false
        if (clientPrivate != other.clientPrivate) return false

        return true
    }

    /**
     * Folds the three key hashes with multiplier 31 in the same order equals checks them, so equal
     * instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = serverPublic.hashCode()
        result = 31 * result + clientPublic.hashCode()
        result = 31 * result + clientPrivate.hashCode()
        return result
    }

    override fun toString(): String =
        (
            "EncryptionInfo(serverPublic=$serverPublic, " +
                "clientPublic=$clientPublic, " +
                "clientPrivate=$clientPrivate)"
        )
}
