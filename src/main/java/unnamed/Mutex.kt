/*
 * Defines two marker symbols and a factory that returns MutexImpl, which can start already locked.
 */
package unnamed

internal val NO_OWNER = Symbol("NO_OWNER")

internal val ALREADY_LOCKED_BY_OWNER = Symbol("ALREADY_LOCKED_BY_OWNER")

fun Mutex(locked: Boolean = false): Mutex = MutexImpl(locked)
