// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as launchInScope
import kotlin.coroutines.CoroutineContext

/** Starts [block] in a new scope over this context. */
fun CoroutineContext.launch(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(this).launchInScope(block = block)
