package unnamed

import android.os.SystemClock

/**
 * Remembers keys for ttlMillis after they are added; contains is true only while a key is still
 * remembered. Used to drop repeats of the same item within that window.
 */
class Throttler<T>(private val ttlMillis: Long) {

    private val addedAt = HashMap<T, Long>()

    @Synchronized
    fun contains(key: T): Boolean {
        val time = addedAt[key] ?: return false
        if (SystemClock.elapsedRealtime() - time >= ttlMillis) {
            addedAt.remove(key)
            return false
        }
        return true
    }

    @Synchronized
    fun add(key: T) {
        val now = SystemClock.elapsedRealtime()
        addedAt.entries.removeAll { now - it.value >= ttlMillis }
        addedAt[key] = now
    }
}
