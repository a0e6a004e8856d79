/*
 * A coroutine scope and list collector that also exposes a channel collector.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

interface ScopedChannel<E> : CoroutineScope, ListCollector<E> {

    val channel: ListCollector<E>
}
