/*
 * Exposes three coroutine dispatchers as JVM-static fields captured once at initialization, plus a
 * provider result read through a getter.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

object Dispatchers {

    @JvmStatic
    val primary: CoroutineDispatcher = zr2.i

    @JvmStatic
    val secondary: CoroutineDispatcher = zq2.d

    // Resolved on every access
    @JvmStatic
    val linear: ProviderResult get() = y37.c

    @JvmStatic
    val tertiary: CoroutineDispatcher = a8d.c
}
