// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as launchInScope
import kotlin.coroutines.CoroutineContext

/** Starts [block] in a new scope over this context. */
fun CoroutineContext.launch(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(this).launchInScope(block = block)

/** Starts [block] in [context], tied to no scope (named apart on the JVM from the extension above). */
@OptIn(DelicateCoroutinesApi::class)
@JvmName("launchInContext")
fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    GlobalScope.launchInScope(context, block = block)
