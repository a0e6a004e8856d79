/*
 * Looks up the platform's default X509 trust manager and copies client options from one instance
 * to another. The TrustManagerFactory is initialised with a null KeyStore, so it uses the system's
 * default trusted certificates. The first X509TrustManager among its results is returned.
 */
package unnamed

import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException

import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

@Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
fun getSystemTrustManager(): X509TrustManager {
    return findDefaultTrustManager()
}

@Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
private fun findDefaultTrustManager(): X509TrustManager {
    val trustManagerFactory: TrustManagerFactory =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())!!.also {
            it.init(null as KeyStore?)
        }
    val tms: Array<TrustManager> = trustManagerFactory.trustManagers!!
    val trustManagers = mutableListOf<TrustManager>()
    tms.forEach {
        if (it is X509TrustManager) {
            trustManagers.add(it)
        }
    }
    // first() throws NoSuchElementException when the factory yields no X509TrustManager.
    return trustManagers.first() as X509TrustManager
}

fun ClientOptions.copyFrom(
    other: ClientOptions
) {
    // Handlers are appended to the existing ones, while the timeouts and redirect flag are
    // overwritten.
    handlers.addAll(other.handlers)
    connectTimeout = other.connectTimeout
    readTimeout = other.readTimeout
    writeTimeout = other.writeTimeout
    followRedirects = other.followRedirects
}
