/*
 * Holds a private key and its X.509 certificate chain; both can only be set inside the class, and
 * reading either before it is set throws.
 */
package unnamed

import java.security.PrivateKey
import java.security.cert.X509Certificate

class SigningKeyHolder {
    lateinit var privateKey: PrivateKey
        private set
    lateinit var certificateChain: Array<X509Certificate>
        private set
}
