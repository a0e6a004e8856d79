package org.nordatra.app.newarch.service

/**
 * A flag kept in memory for one run of the app: while it is set, the parent screen opens the
 * child's last completed, not yet seen task once, then clears it. The code only ever clears it,
 * so each run starts with it set.
 */
class InMemoryPreference {

    @Volatile
    private var value: Boolean = true

    fun get(): Boolean = value

    fun set(value: Boolean) {
        this.value = value
    }
}
