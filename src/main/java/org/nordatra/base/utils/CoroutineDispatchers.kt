package org.nordatra.base.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the interactors and presenters switch to, one shared instance in App's graph. */
class CoroutineDispatchers {
    val io: CoroutineDispatcher = Dispatchers.IO
}
