/*
 * Runs a suspending transform for each upstream value, and before starting the next one it cancels
 * the previous transform and waits for it to end, so only the latest value's transform is ever
 * running. flowCollect opens a coroutine scope and collects the upstream through LatestCollector.
 * LatestCollector keeps the running Job in a shared ObjectRef. create rebuilds the operator with
 * new channel settings around the same transform and upstream.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlinx.coroutines.launch

internal class ChannelFlowTransformLatest<T, R>(
    private val transform: suspend (FlowCollector<R>, T) -> Unit,
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -2, // optional channel
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowOperator<T, R>(flow, context, capacity, onBufferOverflow) {

    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<R> = ChannelFlowTransformLatest(transform, flow, context, capacity, onBufferOverflow)

    override suspend fun flowCollect(collector: FlowCollector<R>) {
        coroutineScope {
            // The ref starts empty, so the first emit skips cancellation. Each transform is
            // launched as a child of this scope, so collection returns only after the last
            // transform completes.
            flow.collect(LatestCollector(ObjectRef<Job?>(), this, collector))
        }
    }

    private inner class LatestCollector(
        private val job: ObjectRef<Job?>,
        private val scope: CoroutineScope,
        private val collector: FlowCollector<R>
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // Cancel the previous transformation and wait for it before starting the new one
            job.element?.run {
                cancel(ChildCancelledException())
                // Joining after cancel keeps two transforms from running at once and emitting into
                // the same collector together.
                join()
            }
            // UNDISPATCHED runs the transform on the emitting coroutine until its first
            // suspension, before emit returns.
            job.element = scope.launch(start = CoroutineStart.UNDISPATCHED) {
                transform(collector, value)
            }
        }
    }
}
