/*
 * Provides one shared instance, created when the companion is initialized, whose init calls
 * f(true).
 */
package unnamed

internal class az3 private constructor() : ad6(qv6("FallbackBuiltIns")) {
    override fun M() = yd9.a.a

    init {
        f(true)
    }

    companion object {
        private val instance: ad6 = az3()
        fun a() = instance
    }
}
