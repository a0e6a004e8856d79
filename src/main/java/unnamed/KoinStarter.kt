/*
 * Keeps the single started Koin application and the value its c() returns. a() creates, registers
 * and configures one under a lock, and get() throws until that has happened.
 */
package unnamed

import org.koin.core.error.KoinAppAlreadyStartedException

object KoinStarter : qc6 {
    private var koin: mc6? = null
    private var koinApplication: nc6? = null

    private fun start(koinApplication: nc6) {
        // koin is never reset, so a second a() call always throws here; before the first call,
        // getKoinOrNull returns null.
        if (koin != null) throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        this.koinApplication = koinApplication
        koin = koinApplication.c()
    }

    override fun a(appDeclaration: nc6.() -> Unit): nc6 {
        synchronized(this) {
            return nc6.c.a().also {
                start(it)
                it.appDeclaration()
                it.b()
            }
        }
    }

    fun getKoinOrNull(): mc6? = koin

    override fun get(): mc6 {
        return checkNotNull(koin) { "KoinApplication has not been started" }
    }

}
