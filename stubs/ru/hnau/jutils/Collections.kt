// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils

/** The string, or null when it is empty. */
fun String.takeIfNotEmpty(): String? = takeIf { it.isNotEmpty() }

/** The number, or null when it is not above zero. */
fun Int.takeIfPositive(): Int? = takeIf { it > 0 }
fun Long.takeIfPositive(): Long? = takeIf { it > 0 }

/** [onTrue] when this is true, else [onFalse]. */
fun <T> Boolean.handle(onTrue: T, onFalse: T): T = if (this) onTrue else onFalse
