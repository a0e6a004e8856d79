/*
 * Flow helpers for collecting while dropping values, running an action per value, forwarding into
 * a collector and launching collection.
 */
package unnamed

suspend fun Flow<*>.collectIgnoringValues(): Unit = collect(NoOpCollector)

suspend fun <T> Flow<T>.collectEach(action: suspend (value: T) -> Unit) {
    // mapLatest cancels a still-running action once a newer value arrives.
    mapLatest(action).buffer(0).collectIgnoringValues()
}

suspend fun <T> FlowCollector<T>.emitAllTo(flow: Flow<T>) {
    ensureActive()
    flow.collect(this)
}

fun <T> Flow<T>.launchCollection(scope: CoroutineScope2): Job =
    scope.launch {
        this@launchCollection.collectIgnoringValues()
    }
