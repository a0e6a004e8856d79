/*
 * Pairs a hash and a signature algorithm with an optional object identifier, compared by value.
 */
package unnamed

class HashAndSign(val hash: HashAlgorithm, val sign: SignAlgorithm, val oid: ObjectIdentifier?) {
    companion object{}

    val name: String

    init {
        // The two names are joined by "with", and name itself is not compared in equals.
        name = hash.name + "with" + sign.name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HashAndSign) return false
        return hash == other.hash && sign == other.sign && oid == other.oid
    }

    override fun hashCode(): Int {
        val result = hash.hashCode()
        // Equals 31*(31*hash + sign) + the oid hash, with 0 for a null oid.
        return 31 * (result * 31 + sign.hashCode()) + (oid?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "HashAndSign(hash=$hash, sign=$sign, oid=$oid)"
    }
}
