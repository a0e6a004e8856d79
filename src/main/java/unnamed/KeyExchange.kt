/*
 * Maps each key exchange option to the string held in jvmName.
 */
package unnamed

enum class KeyExchange(val jvmName: String) {
    ECDHE("ECDHE_ECDSA"),
    RSA("RSA")
}
