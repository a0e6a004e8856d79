// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Starts [block] in [context], tied to no scope. */
@OptIn(DelicateCoroutinesApi::class)
fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    GlobalScope.launch(context, block = block)
