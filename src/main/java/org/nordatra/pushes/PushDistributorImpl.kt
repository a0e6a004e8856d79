package org.nordatra.pushes

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import unnamed.CrashReporter
import unnamed.ItemsProvider

/**
 * The distributor over the push handler's stream: each push that the handler parses goes to the processors in the
 * order they were added, until one returns true. A processor that fails on the push's JSON is reported and the next
 * one gets the push.
 */
class PushDistributorImpl(
    pushes: ItemsProvider,
    scope: CoroutineScope,
) : PushDistributor {

    private val processors = CopyOnWriteArrayList<PushProcessor>()

    init {
        scope.launch {
            pushes.getItems().collect { distribute(it.toPushInfo()) }
        }
    }

    override fun addProcessor(processor: PushProcessor) {
        processors.add(processor)
    }

    private fun distribute(push: PushInfo) {
        for (processor in processors) {
            val handled = try {
                processor.process(push)
            } catch (e: JSONException) {
                CrashReporter.recordNonFatal(e)
                false
            }
            if (handled) return
        }
    }
}
