/*
 * Turns a suspending producer block into an ed8 stream. observable checks the context, and
 * createObservable hands ed8.q a lambda that receives a td8 emitter. startProducer then launches
 * the block as a coroutine on a GlobalScope-derived context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.newCoroutineContext

public fun <T> observable(
    context: CoroutineContext = EmptyCoroutineContext,
    @BuilderInference block: suspend ProducerScope<T>.() -> Unit
): ed8<T> {
    // Any Job in the context fails this check with IllegalArgumentException, because the
    // coroutine's lifetime is bound to the handle given to the emitter rather than to a parent
    // job.
    require(context[Job] == null) {
        "Observable context cannot contain job in it." +
                "Its lifecycle should be managed via Disposable handle. Had $context"
    }
    return createObservable(GlobalScope, context, block)
}

private fun <T> createObservable(
    scope: CoroutineScope,
    context: CoroutineContext,
    @BuilderInference block: suspend ProducerScope<T>.() -> Unit
): ed8<T> =
    ed8.q<T> { emitter -> startProducer(scope, context, block, emitter) }

private fun <T> startProducer(
    scope: CoroutineScope,
    context: CoroutineContext,
    @BuilderInference block: suspend ProducerScope<T>.() -> Unit,
    emitter: td8<T>
) {
    val newContext = scope.newCoroutineContext(context)
    val coroutine = zra(newContext, emitter)
    // The handle is handed to the emitter before the coroutine starts.
    emitter.d(ora(coroutine))
    // DEFAULT start schedules the block right away, with the coroutine acting as both its receiver
    // and its completion.
    coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
}
