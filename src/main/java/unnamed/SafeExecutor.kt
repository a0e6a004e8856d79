/*
 * A coroutine scope that is also a ListCollector with a suspending executeSafely.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

interface SafeExecutor<T> : CoroutineScope, ListCollector<T> {
        suspend fun executeSafely(block: () -> Unit)
    }
