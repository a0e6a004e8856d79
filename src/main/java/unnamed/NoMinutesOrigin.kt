/*
 * Wraps one private boolean flag, and only code in the same module can construct it.
 */
package unnamed

class NoMinutesOrigin internal constructor(private val isFromNoMinutes: Boolean)
