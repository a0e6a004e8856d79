// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils.coroutines.deferred

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/** A deferred value that [block] completes (now or later, from a callback). */
fun <T> deferred(block: CompletableDeferred<T>.() -> Unit): Deferred<T> = CompletableDeferred<T>().apply(block)
