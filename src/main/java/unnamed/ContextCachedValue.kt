/*
 * Wraps a Context-to-value getter in LifetimeValue and bases equality and hashing only on the
 * value currently cached.
 */
package unnamed

import android.content.Context

open class ContextCachedValue<T : Any>(
    getter: (Context) -> T
) : LifetimeValue<Context, T>(getter = getter) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is ContextCachedValue<*>) {
            return false
        }

        // When nothing is cached, two distinct instances never compare equal.
        val cached = getCachedOrNull()
        return cached != null && cached == other.getCachedOrNull()
    }

    override fun hashCode(): Int {
        return getCachedOrNull().hashCode()
    }
}
